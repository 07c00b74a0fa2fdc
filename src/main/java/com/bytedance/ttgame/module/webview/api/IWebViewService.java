/*
 * Declares the web view module's calls, which WebViewService implements. All seven show overloads
 * end in one private show that starts the web screen, so they differ only in the bundle and
 * callbacks they carry.
 */
package com.bytedance.ttgame.module.webview.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.lang.ref.WeakReference;

/**
 * The web view module: shows the SDK's web pages (customer service, notices, agreements), tells
 * whether the screen has a notch and how high it is, and keeps the current user for the pages'
 * bridges.
 */
public interface IWebViewService extends IModuleApi {

    /** The height of the notch (the status bar area), or 0 on a screen without one. */
    float getConcaveHeight(Context context);

    /** The web view that is open now; its referent is null when none is. */
    WeakReference<WebView> getWeakRefWebView();

    /** 1 when the activity's screen has a notch, 0 when it has none. */
    int isConcaveDevice(Activity activity);

    /** Whether the page behind a bridge call (additionalData) may read the user's identifiers. */
    boolean isSafeIdentification(Object additionalData);

    /** Sets the current account for the pages: its login platform (key) and user id (value). */
    void setUserInfoContext(String key, String value);

    /**
     * Passes no callbacks, so in WebViewService it also drops the callbacks an earlier show
     * stored.
     */
    void showWebView(Context context, String title, String url);

    void showWebView(Context context, String title, String url, Bundle bundle);

    void showWebView(Context context, String title, String url, Bundle bundle, IWebViewErrorCodeCallback errorCodeCallback);

    /**
     * Behaves as the bundle form does with a null bundle.
     */
    void showWebView(Context context, String title, String url, IWebViewErrorCodeCallback errorCodeCallback);

    /**
     * The error callback is left out here, so a null context or an empty url is only logged.
     */
    void showWebViewWithCallback(Context context, String title, String url, Bundle bundle, IExitWebViewCallback exitWebViewCallback);

    void showWebViewWithCallback(Context context, String title, String url, Bundle bundle, IExitWebViewCallback exitWebViewCallback, IWebViewErrorCodeCallback errorCodeCallback);

    /**
     * The fullest form; errorCodeCallback hears of a null context or an empty url before any
     * screen opens.
     */
    void showWebViewWithCallback(Context context, String title, String url, Bundle bundle, IExitWebViewCallback exitWebViewCallback, IWebViewErrorCodeCallback errorCodeCallback, IExecuteCustomCallback executeCustomCallback);
}
