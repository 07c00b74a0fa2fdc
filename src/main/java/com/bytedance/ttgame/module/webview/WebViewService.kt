/*
 * Opens the web screen by storing the caller's callbacks in companion-object state and then
 * starting WebViewActivity with the title, url and optional bundle as extras. The screen later
 * pulls the exit and error callbacks through the take methods, which hand each one out once and
 * clear it. It reports its WebView through onPageShown and onPageClosed, so getWeakRefWebView can
 * return it. Because that state lives in the companion, every instance shares it, and the latest
 * show overwrites what an earlier one stored. The init block, guarded by a process-wide flag, sets
 * up bridge registration, the privilege check and the whitelist listener only once.
 */
package com.bytedance.ttgame.module.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.webview.api.IExecuteCustomCallback
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback
import com.bytedance.ttgame.module.webview.api.IWebViewService

import gsdk.impl.webview.DEFAULT.BridgeModuleRegistry
import gsdk.impl.webview.DEFAULT.SafeUrlChecker
import gsdk.impl.webview.DEFAULT.UserInfoProvider
import gsdk.impl.webview.DEFAULT.WebViewActivity
import gsdk.library.wrapper_jsbridge.JsBridgeRegistry
import gsdk.library.wrapper_jsbridge.JsBridgeContext

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

/**
 * The web view module: opens the SDK's web screen (WebViewActivity) on a page and tells the game's
 * callbacks of its errors, its custom calls and its closing; says whether the screen has a notch and
 * how high the status bar is; keeps the current user for the pages' bridges. Its first creation
 * registers the shared bridge modules (BridgeModuleRegistry) and makes the domain whitelist
 * (SafeUrlChecker) the judge of the "protected" bridge methods; the whitelist comes with the remote
 * settings ("bridge_white_list").
 */
class WebViewService : IWebViewService {
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    init {
        // compareAndSet lets only the first instance in the process run this block, even when two
        // are created on different threads at once; the flag is never reset, so later instances
        // skip the block.
        if (bridgesRegistered.compareAndSet(false, true)) {
            BridgeModuleRegistry.getInstance().registerBridgeModules()
            // From then on, every protected bridge call is judged by SafeUrlChecker against the
            // calling page's JsBridgeContext.
            JsBridgeRegistry.INSTANCE.setPrivilegeCheck { context -> SafeUrlChecker.checkPrivilege(context) }
            // The listener is added only if the cache service exists at this first creation; after
            // that, keepWhitelist runs whenever the remote setting under WHITE_LIST_KEY updates.
            ModuleManager.getService(ICacheService::class.java)
                ?.addRemoteUpdateListener(WHITE_LIST_KEY, IRemoteConfigListener { keepWhitelist() })
        }
    }

    companion object {
        private const val TAG = "gsdk_webview"

        /** The module's log. */
        @JvmField
        var logUtil: IModuleLogger = ModuleManager.getService(ISdkMonitorLogService::class.java)
            ?.newModuleLogger("gsdk_webview_service") ?: TimberLogger()

        /**
         * Lives in the companion, so it is process-wide: the registration in init happens once
         * however many instances are made.
         */
        private val bridgesRegistered = AtomicBoolean(false)

        /** The remote setting, and the preference SafeDomainChecker reads, that hold the domain whitelist. */
        private const val WHITE_LIST_KEY = "bridge_white_list"

        /** Keeps the whitelist that came with the remote settings where SafeDomainChecker reads it. */
        private fun keepWhitelist() {
            // Without the cache service or the app context, the update is dropped without a log,
            // and nothing here retries it.
            val cache = ModuleManager.getService(ICacheService::class.java) ?: return
            val context = ModuleManager.getAppContext() ?: return
            // Only a key that the cache holds is written, so an absent setting leaves the stored
            // preference as it was; the array is stored in its string form under the same key.
            if (cache.contains(WHITE_LIST_KEY)) {
                SpUtil.setSharedPreferences(WHITE_LIST_KEY, cache.optJsonArray(WHITE_LIST_KEY).toString(), context)
            }
        }

        /** Told of the page's "executeCustomCallback" calls; the one the last show passed. */
        @Volatile
        var executeCustomCallback: IExecuteCustomCallback? = null
            /**
             * Only show() writes it, on every show, and it writes null when the overload used
             * takes no custom callback.
             */
            private set

        /** The current user (setUserInfoContext), for getAppInfo. */
        @Volatile
        var bsdkUserInfo: UserInfoProvider? = null
            /**
             * Only setUserInfoContext writes it; it stays null until the first such call.
             */
            private set

        @Volatile
        private var pendingExitCallback: IExitWebViewCallback? = null

        @Volatile
        private var pendingErrorCallback: IWebViewErrorCodeCallback? = null

        /**
         * A weak reference, so holding the current page here does not keep a closed screen's
         * WebView, or the context it holds, from being collected.
         */
        @Volatile
        private var currentWebView = WeakReference<WebView>(null)

        /** The exit callback of the screen being opened; the screen takes it once. */
        @JvmStatic
        fun takeExitCallback(): IExitWebViewCallback? = pendingExitCallback.also { pendingExitCallback = null }

        /** The error callback of the screen being opened; the screen takes it once. */
        @JvmStatic
        fun takeErrorCallback(): IWebViewErrorCodeCallback? = pendingErrorCallback.also { pendingErrorCallback = null }

        /** A web screen shows its page in this WebView. */
        @JvmStatic
        fun onPageShown(webView: WebView) {
            // The latest page shown replaces any earlier one; only one WebView is current at a
            // time.
            currentWebView = WeakReference(webView)
        }

        /** The screen of this WebView is closing. */
        @JvmStatic
        fun onPageClosed(webView: WebView) {
            // The identity check stops an older screen's closing from clearing a newer one. If A
            // shows, then B shows, then A closes, the reference still points to B.
            if (currentWebView.get() === webView) {
                currentWebView = WeakReference<WebView>(null)
            }
        }
    }

    /** The status bar's height (or the notch's, when it is higher) in dp. */
    override fun getConcaveHeight(context: Context): Float {
        val resources = context.resources
        // getIdentifier gives 0 when the platform lacks this dimension, and the height then starts
        // at 0 px.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        var height = if (id > 0) resources.getDimensionPixelSize(id) else 0
        // Only an Activity has a window to read insets from, and display cutouts exist only from
        // Android 9 (API 28).
        if (context is Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // rootWindowInsets is null until the decor view is attached, so an Activity queried
            // too early reports just the status bar height.
            val cutout = context.window?.decorView?.rootWindowInsets?.displayCutout
            if (cutout != null) {
                height = maxOf(height, cutout.safeInsetTop)
            }
        }
        // Converts pixels to dp: a 96 px status bar at density 3.0 gives 32.0.
        return height / resources.displayMetrics.density
    }

    /**
     * Returns the reference that is current at this moment. Once onPageShown or onPageClosed
     * replaces the field, a reference already handed out still points to its old WebView until
     * that WebView is collected.
     */
    override fun getWeakRefWebView(): WeakReference<WebView> = currentWebView

    override fun isConcaveDevice(activity: Activity): Int = if (hasNotch(activity)) 1 else 0

    /**
     * Anything that is not a JsBridgeContext, null included, is refused without consulting
     * SafeUrlChecker.
     */
    override fun isSafeIdentification(additionalData: Any?): Boolean =
        additionalData is JsBridgeContext && SafeUrlChecker.checkPrivilege(additionalData)

    /** Channel.init passes the user's type (key) and id (value). */
    override fun setUserInfoContext(key: String?, value: String?) {
        // Each call replaces the provider; the object captures key and value as passed, nulls
        // included, and later reads see exactly those.
        bsdkUserInfo = object : UserInfoProvider {
            override fun getUserId(): String? = value
            override fun getUserType(): String? = key
        }
    }

    /**
     * Every overload funnels into show(). A callback an overload does not take is passed as null,
     * which clears any callback an earlier show stored.
     */
    override fun showWebView(context: Context?, title: String?, url: String?) =
        show(context, title, url, null, null, null, null)

    override fun showWebView(context: Context?, title: String?, url: String?, bundle: Bundle?) =
        show(context, title, url, bundle, null, null, null)

    override fun showWebView(context: Context?, title: String?, url: String?, bundle: Bundle?,
                             errorCodeCallback: IWebViewErrorCodeCallback?) =
        show(context, title, url, bundle, null, errorCodeCallback, null)

    override fun showWebView(context: Context?, title: String?, url: String?,
                             errorCodeCallback: IWebViewErrorCodeCallback?) =
        show(context, title, url, null, null, errorCodeCallback, null)

    override fun showWebViewWithCallback(context: Context?, title: String?, url: String?, bundle: Bundle?,
                                         exitWebViewCallback: IExitWebViewCallback?) =
        show(context, title, url, bundle, exitWebViewCallback, null, null)

    override fun showWebViewWithCallback(context: Context?, title: String?, url: String?, bundle: Bundle?,
                                         exitWebViewCallback: IExitWebViewCallback?,
                                         errorCodeCallback: IWebViewErrorCodeCallback?) =
        show(context, title, url, bundle, exitWebViewCallback, errorCodeCallback, null)

    override fun showWebViewWithCallback(context: Context?, title: String?, url: String?, bundle: Bundle?,
                                         exitWebViewCallback: IExitWebViewCallback?,
                                         errorCodeCallback: IWebViewErrorCodeCallback?,
                                         executeCustomCallback: IExecuteCustomCallback?) =
        show(context, title, url, bundle, exitWebViewCallback, errorCodeCallback, executeCustomCallback)

    private fun show(context: Context?, title: String?, url: String?, bundle: Bundle?,
                     exit: IExitWebViewCallback?, error: IWebViewErrorCodeCallback?,
                     custom: IExecuteCustomCallback?) {
        logUtil.i("showWebView", "title: $title url: $url")
        // On a null context, or a null or empty url, only the error callback hears of it, with
        // ERROR_BAD_URL. The callbacks an earlier show stored stay in place, because the return
        // comes before they are written.
        if (context == null || url.isNullOrEmpty()) {
            logUtil.w("showWebView", "no context or no url")
            error?.onErrorResponse(GSDKError(WebViewClient.ERROR_BAD_URL, "url is empty"))
            return
        }
        // The callbacks are stored before startActivity, so the new screen finds them when it
        // takes them.
        executeCustomCallback = custom
        pendingExitCallback = exit
        pendingErrorCallback = error
        val intent = Intent(context, WebViewActivity::class.java)
            .putExtra(WebViewActivity.EXTRA_TITLE, title)
            .putExtra(WebViewActivity.EXTRA_URL, url)
        if (bundle != null) {
            intent.putExtra(WebViewActivity.EXTRA_BUNDLE, bundle)
        }
        // On Android, starting an activity from a context that is not an Activity, such as the
        // application context, needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * From Android 9 the window's display cutout; before it, the notch features that the makers of
     * such phones publish.
     */
    @SuppressLint("PrivateApi")
    private fun hasNotch(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val insets = activity.window?.decorView?.rootWindowInsets
            // When the insets are not yet available, Android 10 (API 29) and later still read the
            // cutout from the display; on Android 9 the answer is then no notch.
            val cutout = insets?.displayCutout
                ?: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) activity.windowManager.defaultDisplay.cutout else null
            // A cutout with no bounding rectangles counts as no notch.
            return cutout != null && cutout.boundingRects.isNotEmpty()
        }
        val loader = activity.classLoader
        return try {
            // Lowercasing makes the match independent of how the device capitalises its
            // manufacturer.
            when (Build.MANUFACTURER.lowercase()) {
                "huawei", "honor" -> {
                    val util = loader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                    util.getMethod("hasNotchInScreen").invoke(util) as Boolean
                }
                "xiaomi" -> {
                    val properties = loader.loadClass("android.os.SystemProperties")
                    // getInt is asked with a default of 0, so the phone counts as notched only
                    // when the property reads exactly 1.
                    properties.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
                        .invoke(properties, "ro.miui.notch", 0) == 1
                }
                "oppo" -> activity.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
                "vivo" -> {
                    val feature = loader.loadClass("android.util.FtFeature")
                    feature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType).invoke(feature, 0x20) as Boolean
                }
                else -> false
            }
        } catch (e: Exception) {
            Timber.tag(TAG).d("no notch info: $e")
            false
        }
    }

    /** The module's log when the monitor's log service is missing. */
    private class TimberLogger : IModuleLogger {
        /**
         * Each line goes under the module's TAG, with the caller's tag folded into the message as
         * "tag: msg".
         */
        override fun d(tag: String, msg: String) { Timber.tag(TAG).d("%s: %s", tag, msg) }
        override fun i(tag: String, msg: String) { Timber.tag(TAG).i("%s: %s", tag, msg) }
        override fun w(tag: String, msg: String) { Timber.tag(TAG).w("%s: %s", tag, msg) }
        override fun e(tag: String, msg: String) { Timber.tag(TAG).e("%s: %s", tag, msg) }
    }
}
