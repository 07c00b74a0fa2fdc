/*
 * JsBridgeEntry passes the raw JSON string to call. call parses it, looks the method up first in
 * the page's own map and then in the shared one, applies the privilege check, builds the arguments
 * by reflection from the parameter annotations, invokes the method, and replies through
 * WebBridgeContext. register scans a module's class chain once and then writes every name it found
 * into the target map. The shared map is concurrent. The per-page map is a WeakHashMap locked on
 * itself, so a page's entries disappear once its WebView is collected.
 */
package gsdk.library.wrapper_jsbridge;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * The JS bridge's registry: the methods that the SDK's web pages may call, by name. register takes a
 * bridge module and records each public method marked with BridgeMethod (its own, or one it
 * overrides from a superclass) under the annotation's name, with the module that runs it, its
 * privilege and whether it replies at once. A module registered later takes over a name it shares
 * with an earlier one. There is one registry; callers reach it as INSTANCE or as instance.
 * <p>
 * A module may also be registered for one WebView only (register(module, webView)); its methods
 * come before the shared ones for that page. attach(webView) puts the bridge on the page
 * (JsBridgeEntry); a call names the method ("func"), its parameters ("params") and a callback id
 * ("__callback_id"). A "protected" method runs only for a page that the privilege check set with
 * setPrivilegeCheck passes; other pages get the no-privilege result (-1). An unknown method gets
 * the unknown result (-3). The method's return value (a GsdkBridgeResult), or what it sends
 * through its context, goes back to the page as the RESULT_EVENT event.
 */
public final class JsBridgeRegistry {
    private static final String TAG = "gsdk_jsbridge";

    public static final JsBridgeRegistry INSTANCE = new JsBridgeRegistry();
    /** The same registry, under the name that some callers use. */
    public static final JsBridgeRegistry instance = INSTANCE;

    /** The name under which the page finds the bridge on its window. */
    public static final String JS_OBJECT = "GSDKBridge";
    /** The window event that carries a call's answer to the page. */
    public static final String RESULT_EVENT = "gsdk.bridge.result";
    /**
     * A BridgeParam with this name receives the whole params object rather than one value.
     */
    private static final String ALL_PARAMS = "__all_params__";

    /** Bridge method name -> what runs it. */
    private final Map<String, BridgeEntry> methods = new ConcurrentHashMap<>();
    /** The modules registered for one WebView only, by page. */
    private final Map<WebView, Map<String, BridgeEntry>> pageMethods = new WeakHashMap<>();
    /**
     * Volatile. While it is null, every "protected" method is refused.
     */
    private volatile PrivilegeCheck privilegeCheck;

    /** Decides whether the page behind a call may use "protected" methods. */
    public interface PrivilegeCheck {
        boolean isAllowed(JsBridgeContext context);
    }

    private JsBridgeRegistry() {
    }

    public void setPrivilegeCheck(PrivilegeCheck check) {
        privilegeCheck = check;
    }

    public void register(Object module) {
        register(methods, module);
    }

    /** Registers a module for the page in this WebView only. */
    public void register(Object module, WebView webView) {
        Map<String, BridgeEntry> own;
        // The lookup and creation of the page's map happen under the lock. The inner map is
        // concurrent, so the registering below runs outside the lock.
        synchronized (pageMethods) {
            own = pageMethods.get(webView);
            if (own == null) {
                own = new ConcurrentHashMap<>();
                pageMethods.put(webView, own);
            }
        }
        register(own, module);
    }

    /** Puts the bridge on the WebView's pages (JavaScript must be on). */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void attach(WebView webView) {
        // Injected objects appear in the page's script only after its next load, so attach before
        // loading the page.
        webView.addJavascriptInterface(new JsBridgeEntry(webView), JS_OBJECT);
    }

    /** Takes the bridge off the WebView and forgets the modules registered for it. */
    public void detach(WebView webView) {
        // The shared methods stay registered; only this page's own modules are dropped.
        webView.removeJavascriptInterface(JS_OBJECT);
        synchronized (pageMethods) {
            pageMethods.remove(webView);
        }
    }

    /** A script that dispatches the event on the page's window with the data as its detail. */
    public static String eventScript(String event, JSONObject data) {
        // JSONObject.quote turns the event name into a JavaScript string literal, and the JSON
        // text of data is also a valid object literal. For example, ("e", {"a":1}) gives
        // window.dispatchEvent(new CustomEvent("e", {detail: {"a":1}})); and a null data gives
        // {detail: {}}.
        return "window.dispatchEvent(new CustomEvent(" + JSONObject.quote(event)
                + ", {detail: " + (data == null ? new JSONObject() : data) + "}));";
    }

    /** Runs a call that the page in this WebView made (see JsBridgeEntry); on the main thread. */
    public void call(WebView webView, String message) {
        JSONObject call;
        try {
            // A message that does not parse as a JSON object is logged and dropped without a
            // reply, since no callback id can be read from it.
            call = new JSONObject(message);
        } catch (JSONException | NullPointerException e) {
            Timber.tag(TAG).w("not a bridge call: %s", message);
            return;
        }
        // A missing "func" becomes "", which normally matches no method and ends in the unknown
        // result.
        String name = call.optString("func");
        JSONObject params = call.optJSONObject("params");
        if (params == null) {
            params = new JSONObject();
        }
        // A missing "__callback_id" becomes "".
        WebBridgeContext context = new WebBridgeContext(webView, call.optString("__callback_id"), name);
        BridgeEntry entry = null;
        // The page's own map is checked first, so a module registered for this WebView shadows a
        // shared method of the same name.
        synchronized (pageMethods) {
            Map<String, BridgeEntry> own = pageMethods.get(webView);
            if (own != null) {
                entry = own.get(name);
            }
        }
        if (entry == null) {
            entry = methods.get(name);
        }
        if (entry == null) {
            Timber.tag(TAG).w("no bridge method %s", name);
            context.reply(GsdkBridgeResult.Companion.createUnknownResult("no such method: " + name, null));
            return;
        }
        PrivilegeCheck check = privilegeCheck;
        // Only the exact string "protected" is checked; any other privilege value runs for every
        // page.
        if ("protected".equals(entry.privilege) && (check == null || !check.isAllowed(context))) {
            Timber.tag(TAG).w("%s: the page %s has no privilege", name, webView.getUrl());
            context.reply(GsdkBridgeResult.Companion.createNoPrivilegeResult("noPrivilege", null));
            return;
        }
        try {
            // Arguments are built from the annotated declaration, but the public method resolved
            // on the module's class is invoked; both have the same parameter types. A return value
            // that is not a GsdkBridgeResult, such as null from a void method, sends nothing here,
            // so such a method must answer through its context.
            Object result = entry.method.invoke(entry.module, arguments(entry.declared, context, params));
            if (result instanceof GsdkBridgeResult) {
                context.reply((GsdkBridgeResult) result);
            }
        } catch (InvocationTargetException e) {
            Timber.tag(TAG).e(e.getCause(), "%s failed", name);
            context.reply(GsdkBridgeResult.Companion.createErrorResult(String.valueOf(e.getCause()), null));
        } catch (IllegalAccessException | IllegalArgumentException e) {
            Timber.tag(TAG).e(e, "%s can not be called", name);
            context.reply(GsdkBridgeResult.Companion.createErrorResult(String.valueOf(e), null));
        }
    }

    /** The method's arguments: the call's context, all parameters, or one parameter by name. */
    private static Object[] arguments(Method method, WebBridgeContext context, JSONObject params) {
        // For each parameter: an explicit BridgeContext, or an unnamed parameter whose type
        // accepts the context, gets the context. ALL_PARAMS gets the whole params object. Any
        // other parameter gets the converted value of its name, and an unnamed one gets the
        // conversion of null. For example, (ctx, @BridgeParam("id") int id) with params {"id":"7"}
        // gives [context, 7].
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String name = null;
            boolean isContext = false;
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof BridgeContext) {
                    isContext = true;
                } else if (annotation instanceof BridgeParam) {
                    name = ((BridgeParam) annotation).value();
                }
            }
            if (isContext || (name == null && types[i].isInstance(context))) {
                args[i] = context;
            } else if (ALL_PARAMS.equals(name)) {
                args[i] = params;
            } else {
                args[i] = convert(name == null ? null : params.opt(name), types[i]);
            }
        }
        return args;
    }

    private static Object convert(Object value, Class<?> type) {
        // JSON null is treated the same as an absent value.
        if (value == JSONObject.NULL) {
            value = null;
        }
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : parse(value, type, 0);
        } else if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : parse(value, type, 0L);
        } else if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : parse(value, type, 0d);
        } else if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : parse(value, type, 0f);
        } else if (type == boolean.class || type == Boolean.class) {
            // Boolean.parseBoolean ignores case, so "TRUE" gives true, while the number 1 gives
            // false.
            return value instanceof Boolean ? value : value != null && Boolean.parseBoolean(value.toString());
        } else if (type == String.class) {
            return value == null ? null : value.toString();
        } else if (type.isInstance(value) || value == null) {
            return value;
        } else if (type == JSONObject.class || type == JSONArray.class) {
            // A string parameter value is parsed here. For example, "{\"a\":1}" becomes a
            // JSONObject, and text that does not parse gives null.
            try {
                return type == JSONObject.class ? new JSONObject(value.toString()) : new JSONArray(value.toString());
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Parses the text as a double and then narrows it. "7.9" gives the int 7, and "1e20" saturates
     * to Integer.MAX_VALUE. A long goes through double, so "9007199254740993" comes out as
     * 9007199254740992. Text that is not a number gives zero for a primitive and null for a boxed
     * type.
     */
    private static Object parse(Object value, Class<?> type, Object zero) {
        if (value != null) {
            try {
                double number = Double.parseDouble(value.toString());
                if (zero instanceof Integer) {
                    return (int) number;
                } else if (zero instanceof Long) {
                    return (long) number;
                } else if (zero instanceof Float) {
                    return (float) number;
                }
                return number;
            } catch (NumberFormatException e) {
                // not a number: zero, or null for a boxed type
            }
        }
        return type.isPrimitive() ? zero : null;
    }

    /**
     * getDeclaredMethods returns methods in no set order, so if two methods of one class carry the
     * same name, which one is kept is not defined. getMethod resolves the name on the module's own
     * class, giving the public method that a call on the module runs anyway.
     */
    private void register(Map<String, BridgeEntry> methods, Object module) {
        Map<String, BridgeEntry> found = new LinkedHashMap<>();
        // The subclass comes first, so its annotation wins over the one of a method it overrides.
        for (Class<?> type = module.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method declared : type.getDeclaredMethods()) {
                BridgeMethod annotation = declared.getAnnotation(BridgeMethod.class);
                if (annotation == null || !Modifier.isPublic(declared.getModifiers())
                        || found.containsKey(annotation.value())) {
                    continue;
                }
                try {
                    Method method = module.getClass().getMethod(declared.getName(), declared.getParameterTypes());
                    found.put(annotation.value(), new BridgeEntry(module, method, declared, annotation.privilege(), annotation.sync()));
                } catch (NoSuchMethodException e) {
                    Timber.tag(TAG).w("%s: %s is not callable", module.getClass().getName(), declared.getName());
                }
            }
        }
        // The merge happens only after the whole scan. put overwrites, so a later registration
        // wins. The warning appears only when the old entry belongs to another module object;
        // registering the same object again replaces its entries silently. Names that the new
        // module lacks keep their old entries.
        for (Map.Entry<String, BridgeEntry> entry : found.entrySet()) {
            BridgeEntry previous = methods.put(entry.getKey(), entry.getValue());
            if (previous != null && previous.module != module) {
                Timber.tag(TAG).w("%s of %s replaces the one of %s", entry.getKey(),
                        module.getClass().getName(), previous.module.getClass().getName());
            }
        }
        Timber.tag(TAG).d("registered %s: %s", module.getClass().getName(), found.keySet());
    }

    /** A bridge method: the module object and its method, "public" or "protected", "SYNC" or "ASYNC". */
    private static final class BridgeEntry {
        final Object module;
        final Method method;
        /** The annotated declaration, whose parameters name what they take (an override may not say). */
        final Method declared;
        final String privilege;
        final String sync;

        BridgeEntry(Object module, Method method, Method declared, String privilege, String sync) {
            this.declared = declared;
            this.module = module;
            this.method = method;
            this.privilege = privilege;
            this.sync = sync;
        }
    }
}
