/*
 * Wraps a WebViewService so that every IWebViewService call is bracketed by onProxyApiEnter and
 * onProxyApiExit reports to the service's moduleApiMonitor. Each report names the module
 * "webview:impl:DEFAULT", the interface, the implementation class, the method, its parameter type
 * names and its return type, all as fixed strings. Methods with a result store it first, so the
 * exit report is sent before the value is returned. The wrapper owns the one WebViewService made
 * in its constructor, and getProxy hands out that instance without the reporting.
 */
package com.bytedance.ttgame.module.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.module.webview.api.IExecuteCustomCallback;
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewService;

import java.lang.ref.WeakReference;

public class Proxy__WebViewService implements IWebViewService {

    /**
     * The only state; every method both delegates to it and reports through its moduleApiMonitor.
     */
    private WebViewService proxy;

    /**
     * Each wrapper builds its own WebViewService, so two wrappers never share one through this
     * class.
     */
    public Proxy__WebViewService() {
        proxy = new WebViewService();
    }


    /**
     * Callers of the returned service bypass the enter and exit reports.
     */
    public IWebViewService getProxy() {
        return proxy;
    }

    @Override
    public float getConcaveHeight(Context context) {
        // The return type string "float" lets reports tell value-returning calls from void ones.
        // The strings are written out by hand, so a change to the signature needs every matching
        // string updated.
        proxy.moduleApiMonitor.onProxyApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "getConcaveHeight", new String[]{"android.content.Context"}, "float");
        // The result is held in res so the exit report can come between the call and the return.
        float res = proxy.getConcaveHeight(context);
        proxy.moduleApiMonitor.onProxyApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "getConcaveHeight", new String[]{"android.content.Context"}, "float");
        return res;
    }

    @Override
    public WeakReference getWeakRefWebView() {
        // The method takes no parameters, so the type array is empty rather than null.
        proxy.moduleApiMonitor.onProxyApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "getWeakRefWebView", new String[]{}, "java.lang.ref.WeakReference");
        // The raw WeakReference from the service is handed back as the same object; whatever it
        // refers to is up to WebViewService.
        WeakReference res = proxy.getWeakRefWebView();
        proxy.moduleApiMonitor.onProxyApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "getWeakRefWebView", new String[]{}, "java.lang.ref.WeakReference");
        return res;
    }

    @Override
    public int isConcaveDevice(Activity activity) {
        proxy.moduleApiMonitor.onProxyApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "isConcaveDevice", new String[]{"android.app.Activity"}, "int");
        // The int result is passed back unchanged, and its meaning is set by WebViewService.
        int res = proxy.isConcaveDevice(activity);
        proxy.moduleApiMonitor.onProxyApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "isConcaveDevice", new String[]{"android.app.Activity"}, "int");
        return res;
    }

    @Override
    public boolean isSafeIdentification(Object additionalData) {
        // additionalData is typed Object, so the report records "java.lang.Object" whatever the
        // argument's runtime class is.
        proxy.moduleApiMonitor.onProxyApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "isSafeIdentification", new String[]{"java.lang.Object"}, "boolean");
        // The boolean passes straight through; the wrapper neither caches nor alters it.
        boolean res = proxy.isSafeIdentification(additionalData);
        proxy.moduleApiMonitor.onProxyApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "isSafeIdentification", new String[]{"java.lang.Object"}, "boolean");
        return res;
    }

    @Override
    public void setUserInfoContext(String key, String value) {
        // Both parameters are Strings, so the type array holds two identical names; the array
        // lists parameters by position, not by name.
        proxy.moduleApiMonitor.onProxyApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "setUserInfoContext", new String[]{"java.lang.String", "java.lang.String"}, "void");
        // A void method has no res, so the exit report simply follows the call.
        proxy.setUserInfoContext(key, value);
        proxy.moduleApiMonitor.onProxyApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "setUserInfoContext", new String[]{"java.lang.String", "java.lang.String"}, "void");
    }

    @Override
    public void showWebView(Context context, String title, String url) {
        // Four showWebView overloads share one method name, so their reports differ only in the
        // parameter type array.
        proxy.moduleApiMonitor.onProxyApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "showWebView", new String[]{"android.content.Context", "java.lang.String", "java.lang.String"}, "void");
        proxy.showWebView(context, title, url);
        proxy.moduleApiMonitor.onProxyApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "showWebView", new String[]{"android.content.Context", "java.lang.String", "java.lang.String"}, "void");
    }

    @Override
    public void showWebView(Context context, String title, String url, Bundle bundle) {
        // The Bundle added as the fourth type name tells this overload apart from the
        // three-argument one.
        proxy.moduleApiMonitor.onProxyApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "showWebView", new String[]{"android.content.Context", "java.lang.String", "java.lang.String", "android.os.Bundle"}, "void");
        proxy.showWebView(context, title, url, bundle);
        proxy.moduleApiMonitor.onProxyApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "showWebView", new String[]{"android.content.Context", "java.lang.String", "java.lang.String", "android.os.Bundle"}, "void");
    }

    @Override
    public void showWebView(Context context, String title, String url, Bundle bundle, IWebViewErrorCodeCallback errorCodeCallback) {
        // The five-argument form takes both the Bundle and an error-code callback, and its array
        // lists all five in order.
        proxy.moduleApiMonitor.onProxyApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "showWebView", new String[]{"android.content.Context", "java.lang.String", "java.lang.String", "android.os.Bundle", "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback"}, "void");
        proxy.showWebView(context, title, url, bundle, errorCodeCallback);
        proxy.moduleApiMonitor.onProxyApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "showWebView", new String[]{"android.content.Context", "java.lang.String", "java.lang.String", "android.os.Bundle", "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback"}, "void");
    }

    @Override
    public void showWebView(Context context, String title, String url, IWebViewErrorCodeCallback errorCodeCallback) {
        // This array has the same length as the Bundle overload's but holds
        // IWebViewErrorCodeCallback in fourth place, so type order, not count, separates the two
        // reports.
        proxy.moduleApiMonitor.onProxyApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "showWebView", new String[]{"android.content.Context", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback"}, "void");
        proxy.showWebView(context, title, url, errorCodeCallback);
        proxy.moduleApiMonitor.onProxyApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "showWebView", new String[]{"android.content.Context", "java.lang.String", "java.lang.String", "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback"}, "void");
    }

    @Override
    public void showWebViewWithCallback(Context context, String title, String url, Bundle bundle, IExitWebViewCallback exitWebViewCallback) {
        // The three showWebViewWithCallback overloads take five, six and seven parameters, each
        // adding one at the end, and their type arrays grow the same way.
        proxy.moduleApiMonitor.onProxyApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "showWebViewWithCallback", new String[]{"android.content.Context", "java.lang.String", "java.lang.String", "android.os.Bundle", "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback"}, "void");
        // exitWebViewCallback is forwarded as given; when it runs is decided by WebViewService.
        proxy.showWebViewWithCallback(context, title, url, bundle, exitWebViewCallback);
        proxy.moduleApiMonitor.onProxyApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "showWebViewWithCallback", new String[]{"android.content.Context", "java.lang.String", "java.lang.String", "android.os.Bundle", "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback"}, "void");
    }

    @Override
    public void showWebViewWithCallback(Context context, String title, String url, Bundle bundle, IExitWebViewCallback exitWebViewCallback, IWebViewErrorCodeCallback errorCodeCallback) {
        proxy.moduleApiMonitor.onProxyApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "showWebViewWithCallback", new String[]{"android.content.Context", "java.lang.String", "java.lang.String", "android.os.Bundle", "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback", "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback"}, "void");
        // Every argument, null included, is handed through without checks, and the wrapper adds no
        // behavior beyond the two reports.
        proxy.showWebViewWithCallback(context, title, url, bundle, exitWebViewCallback, errorCodeCallback);
        proxy.moduleApiMonitor.onProxyApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "showWebViewWithCallback", new String[]{"android.content.Context", "java.lang.String", "java.lang.String", "android.os.Bundle", "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback", "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback"}, "void");
    }

    @Override
    public void showWebViewWithCallback(Context context, String title, String url, Bundle bundle, IExitWebViewCallback exitWebViewCallback, IWebViewErrorCodeCallback errorCodeCallback, IExecuteCustomCallback executeCustomCallback) {
        proxy.moduleApiMonitor.onProxyApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "showWebViewWithCallback", new String[]{"android.content.Context", "java.lang.String", "java.lang.String", "android.os.Bundle", "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback", "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback", "com.bytedance.ttgame.module.webview.api.IExecuteCustomCallback"}, "void");
        proxy.showWebViewWithCallback(context, title, url, bundle, exitWebViewCallback, errorCodeCallback, executeCustomCallback);
        // If the delegate throws, this exit report is not reached, since no finally block
        // surrounds the call.
        proxy.moduleApiMonitor.onProxyApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService", "com.bytedance.ttgame.module.webview.WebViewService", "showWebViewWithCallback", new String[]{"android.content.Context", "java.lang.String", "java.lang.String", "android.os.Bundle", "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback", "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback", "com.bytedance.ttgame.module.webview.api.IExecuteCustomCallback"}, "void");
    }
}
