/*
 * Wraps a single CacheService instance behind the ICacheService interface and brackets every
 * forwarded call with a pair of monitor notifications. Each method calls onProxyApiEnter on the
 * wrapped instance's moduleApiMonitor, then calls the same-named CacheService method with
 * unchanged arguments. It then calls onProxyApiExit with identical descriptive arguments and
 * returns the delegate's result untouched. The descriptors passed are a fixed module tag, the
 * interface name, the implementation class name, the method name, the parameter type names and the
 * return type name. No state is kept here beyond the one wrapped instance, so stored values,
 * defaults and any required order of init against other calls are decided by CacheService.
 */
package com.bytedance.ttgame.core.cache;

import android.content.Context;

import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every ICacheService method is overridden with the same enter, delegate, exit shape. When the
 * interface gains a method, copy that shape and keep the type-name strings matching the real
 * signature, because those strings are the only way the monitor can tell the methods and overloads
 * apart.
 */
public class Proxy__CacheService implements com.bytedance.ttgame.main.internal.cache.ICacheService {
    /**
     * Created eagerly along with the proxy, so each Proxy__CacheService owns its own CacheService.
     * The monitor used for every notification is read from this instance rather than held by the
     * proxy.
     */
    private CacheService proxy = new CacheService();

    /**
     * Nothing to set up here; the field initializer above has already created the wrapped
     * CacheService when this body runs.
     */
    public Proxy__CacheService() {
    }

    /**
     * Hands out the wrapped CacheService itself, typed as the interface. Calls made through the
     * returned reference go straight to it and produce no enter or exit notifications.
     */
    public ICacheService getProxy() {
        return this.proxy;
    }

    @Override
    public void addRemoteUpdateListener(String key, IRemoteConfigListener listener, boolean flag) {
        // Enter is reported before delegation. If addRemoteUpdateListener throws, the exit call
        // below is never reached because there is no try/finally, so the monitor sees an enter
        // without a matching exit; the same holds for every method in this class.
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "addRemoteUpdateListener", new String[]{"java.lang.String", "com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener", "boolean"}, "void");
        // key, listener and flag are passed exactly as given; how null or duplicate listeners are
        // handled is left to CacheService.
        this.proxy.addRemoteUpdateListener(key, listener, flag);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "addRemoteUpdateListener", new String[]{"java.lang.String", "com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener", "boolean"}, "void");
    }

    @Override
    public boolean contains(String key) {
        // The single-entry type array is what tells the monitor that this is the key-only
        // overload, not the fileName and key overload below.
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "contains", new String[]{"java.lang.String"}, "boolean");
        // The result is held in a local so the exit notification can run after the call but before
        // the value is returned.
        boolean result = this.proxy.contains(key);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "contains", new String[]{"java.lang.String"}, "boolean");
        return result;
    }

    @Override
    public boolean contains(String fileName, String key) {
        // Same method name as the overload above; only the two-entry parameter type array
        // separates the two in monitor reports.
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "contains", new String[]{"java.lang.String", "java.lang.String"}, "boolean");
        boolean result = this.proxy.contains(fileName, key);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "contains", new String[]{"java.lang.String", "java.lang.String"}, "boolean");
        return result;
    }

    @Override
    public Map getAll(String fileName) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "getAll", new String[]{"java.lang.String"}, "java.util.Map");
        // The raw Map is returned as CacheService produced it; the proxy neither copies nor wraps
        // it.
        Map result = this.proxy.getAll(fileName);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "getAll", new String[]{"java.lang.String"}, "java.util.Map");
        return result;
    }

    @Override
    public Boolean getBoolean(String fileName, String key, boolean defaultValue) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "getBoolean", new String[]{"java.lang.String", "java.lang.String", "boolean"}, "java.lang.Boolean");
        // The boxed result is handed back as-is with no unboxing in the proxy, so a null from
        // CacheService would reach the caller unchanged instead of failing here.
        Boolean result = this.proxy.getBoolean(fileName, key, defaultValue);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "getBoolean", new String[]{"java.lang.String", "java.lang.String", "boolean"}, "java.lang.Boolean");
        return result;
    }

    @Override
    public byte[] getBytes(String fileName, String key, byte[] defaultValue) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "getBytes", new String[]{"java.lang.String", "java.lang.String", "byte[]"}, "byte[]");
        // The byte array reference, including a passed-in default, goes back to the caller without
        // being copied by the proxy.
        byte[] result = this.proxy.getBytes(fileName, key, defaultValue);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "getBytes", new String[]{"java.lang.String", "java.lang.String", "byte[]"}, "byte[]");
        return result;
    }

    @Override
    public Float getFloat(String fileName, String key, float defaultValue) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "getFloat", new String[]{"java.lang.String", "java.lang.String", "float"}, "java.lang.Float");
        // Like getBoolean, the boxed Float from CacheService is not checked or replaced before it
        // is returned.
        Float result = this.proxy.getFloat(fileName, key, defaultValue);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "getFloat", new String[]{"java.lang.String", "java.lang.String", "float"}, "java.lang.Float");
        return result;
    }

    @Override
    public Integer getInt(String fileName, String key, int defaultValue) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "getInt", new String[]{"java.lang.String", "java.lang.String", "int"}, "java.lang.Integer");
        // The primitive defaultValue is autoboxed only inside CacheService if it chooses to return
        // it; the proxy just forwards the int.
        Integer result = this.proxy.getInt(fileName, key, defaultValue);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "getInt", new String[]{"java.lang.String", "java.lang.String", "int"}, "java.lang.Integer");
        return result;
    }

    @Override
    public Long getLong(String fileName, String key, long defaultValue) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "getLong", new String[]{"java.lang.String", "java.lang.String", "long"}, "java.lang.Long");
        Long result = this.proxy.getLong(fileName, key, defaultValue);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "getLong", new String[]{"java.lang.String", "java.lang.String", "long"}, "java.lang.Long");
        return result;
    }

    @Override
    public String getString(String fileName, String key, String defaultValue) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "getString", new String[]{"java.lang.String", "java.lang.String", "java.lang.String"}, "java.lang.String");
        // defaultValue may be any String, null included; the proxy substitutes nothing of its own.
        String result = this.proxy.getString(fileName, key, defaultValue);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "getString", new String[]{"java.lang.String", "java.lang.String", "java.lang.String"}, "java.lang.String");
        return result;
    }

    @Override
    public void init(Context context) {
        // init is monitored like any other call. The proxy imposes no check that it runs first, so
        // calls made before it reach CacheService in whatever state it is in.
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "init", new String[]{"android.content.Context"}, "void");
        this.proxy.init(context);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "init", new String[]{"android.content.Context"}, "void");
    }

    @Override
    public boolean optBoolean(String key, boolean defaultValue) {
        // The opt methods take only a key and no fileName, unlike the get and put methods, but are
        // forwarded in the same way.
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "optBoolean", new String[]{"java.lang.String", "boolean"}, "boolean");
        // This is a primitive boolean, so the value is already unboxed when CacheService returns
        // it and the proxy cannot pass on a null.
        boolean result = this.proxy.optBoolean(key, defaultValue);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "optBoolean", new String[]{"java.lang.String", "boolean"}, "boolean");
        return result;
    }

    @Override
    public double optDouble(String key, double defaultValue) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "optDouble", new String[]{"java.lang.String", "double"}, "double");
        double result = this.proxy.optDouble(key, defaultValue);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "optDouble", new String[]{"java.lang.String", "double"}, "double");
        return result;
    }

    @Override
    public int optInt(String key, int defaultValue) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "optInt", new String[]{"java.lang.String", "int"}, "int");
        // As with the other primitive opt methods, a value always comes back before the exit
        // notification unless the call throws.
        int result = this.proxy.optInt(key, defaultValue);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "optInt", new String[]{"java.lang.String", "int"}, "int");
        return result;
    }

    @Override
    public JSONArray optJsonArray(String key) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "optJsonArray", new String[]{"java.lang.String"}, "org.json.JSONArray");
        // Whatever JSONArray CacheService returns, null included, is passed on untouched; this
        // method has no default argument.
        JSONArray result = this.proxy.optJsonArray(key);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "optJsonArray", new String[]{"java.lang.String"}, "org.json.JSONArray");
        return result;
    }

    @Override
    public JSONObject optJsonObject(String key) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "optJsonObject", new String[]{"java.lang.String"}, "org.json.JSONObject");
        // As with optJsonArray, there is no default parameter, so CacheService alone decides what
        // is returned when nothing matches the key.
        JSONObject result = this.proxy.optJsonObject(key);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "optJsonObject", new String[]{"java.lang.String"}, "org.json.JSONObject");
        return result;
    }

    @Override
    public long optLong(String key, long defaultValue) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "optLong", new String[]{"java.lang.String", "long"}, "long");
        long result = this.proxy.optLong(key, defaultValue);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "optLong", new String[]{"java.lang.String", "long"}, "long");
        return result;
    }

    @Override
    public String optString(String key, String defaultValue) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "optString", new String[]{"java.lang.String", "java.lang.String"}, "java.lang.String");
        String result = this.proxy.optString(key, defaultValue);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "optString", new String[]{"java.lang.String", "java.lang.String"}, "java.lang.String");
        return result;
    }

    @Override
    public void putBoolean(String fileName, String key, boolean value) {
        // The put methods return void, so the exit notification is the last step; a put that
        // throws leaves no exit report.
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "putBoolean", new String[]{"java.lang.String", "java.lang.String", "boolean"}, "void");
        this.proxy.putBoolean(fileName, key, value);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "putBoolean", new String[]{"java.lang.String", "java.lang.String", "boolean"}, "void");
    }

    @Override
    public void putBytes(String fileName, String key, byte[] value) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "putBytes", new String[]{"java.lang.String", "java.lang.String", "byte[]"}, "void");
        // The byte array is forwarded by reference from the proxy's side, with no copy taken.
        this.proxy.putBytes(fileName, key, value);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "putBytes", new String[]{"java.lang.String", "java.lang.String", "byte[]"}, "void");
    }

    @Override
    public void putFloat(String fileName, String key, float value) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "putFloat", new String[]{"java.lang.String", "java.lang.String", "float"}, "void");
        this.proxy.putFloat(fileName, key, value);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "putFloat", new String[]{"java.lang.String", "java.lang.String", "float"}, "void");
    }

    @Override
    public void putInt(String fileName, String key, int value) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "putInt", new String[]{"java.lang.String", "java.lang.String", "int"}, "void");
        this.proxy.putInt(fileName, key, value);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "putInt", new String[]{"java.lang.String", "java.lang.String", "int"}, "void");
    }

    @Override
    public void putLong(String fileName, String key, long value) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "putLong", new String[]{"java.lang.String", "java.lang.String", "long"}, "void");
        this.proxy.putLong(fileName, key, value);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "putLong", new String[]{"java.lang.String", "java.lang.String", "long"}, "void");
    }

    @Override
    public void putString(String fileName, String key, String value) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "putString", new String[]{"java.lang.String", "java.lang.String", "java.lang.String"}, "void");
        this.proxy.putString(fileName, key, value);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "putString", new String[]{"java.lang.String", "java.lang.String", "java.lang.String"}, "void");
    }

    @Override
    public void remove(String fileName, String key) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "remove", new String[]{"java.lang.String", "java.lang.String"}, "void");
        // remove takes fileName and key like the put methods and reports a void return type.
        this.proxy.remove(fileName, key);
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "remove", new String[]{"java.lang.String", "java.lang.String"}, "void");
    }

    @Override
    public void update() {
        // update has no parameters, so an empty String array, not null, is passed as its parameter
        // type list.
        this.proxy.moduleApiMonitor.onProxyApiEnter("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "update", new String[0], "void");
        // Exit is reported as soon as CacheService.update returns; any work it starts elsewhere is
        // not covered by these two notifications.
        this.proxy.update();
        this.proxy.moduleApiMonitor.onProxyApiExit("core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.cache.ICacheService", "com.bytedance.ttgame.core.cache.CacheService", "update", new String[0], "void");
    }
}
