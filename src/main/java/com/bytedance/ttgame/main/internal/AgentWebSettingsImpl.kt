/*
 * Configures a WebView after the base class's defaults are applied. It picks a rendering mode and
 * layout algorithm by API level, enables wide viewport with overview mode, and appends the SDK
 * version for the current flavor to the user agent. It returns itself so the call can be chained.
 */
package com.bytedance.ttgame.main.internal

import android.os.Build
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView

import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.IAgentWebSettings

class AgentWebSettingsImpl : AbsAgentWebSettings() {
    override fun toSetting(
        webView: WebView
    ): IAgentWebSettings<*>? {
        // Runs first, so every setting below overrides the base defaults rather than being
        // overwritten by them.
        super.toSetting(webView)
        var webSettings = webSettings
        // On API 19 only, the WebView itself switches to software rendering. The layout choice
        // below covers every level.
        if (Build.VERSION.SDK_INT == 19) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        } else {
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        }
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        // Append the SDK version of the current flavor to the user agent
        val ua=StringBuilder(webSettings.userAgentString)
        // For example, a base agent "Mozilla/5.0 (…)" becomes that text plus the SDK marker and
        // the flavor's version. The !! throws when no IGameSdkConfigService is registered.
        ua.append(" BDGameSDK/").run {
            if (isCnFlavor()){
                ModuleManager.getService(IGameSdkConfigService::class.java)!!.let {
                    append(it.getSdkVersion())
                }
            }else{
                ModuleManager.getService(IGameSdkConfigService::class.java)!!.let {
                    append(it.getGlobalSdkVersion())
                }
            }
        }
        webSettings.userAgentString= ua.toString()
        return this
    }

    /**
     * Does nothing with the AgentWeb instance, so only toSetting shapes the WebView.
     */
    override fun bindAgentWebSupport(agentWeb: AgentWeb) {

    }

}
