/*
 * Implements ITranslateService by sending batches of texts to the GSDK server for translation or
 * language detection, with replies handled by TranslateResponseCallback,
 * TranslateMimeResponseCallback and NeedTranslateResponseCallback. Each public method brackets its
 * work with moduleApiMonitor enter and exit calls and turns an empty list into an immediate
 * success. Otherwise it serializes the texts to a JSON array, resolves a TranslateApi and the
 * current language through ModuleManager, and enqueues the request. Results reach the caller only
 * through the callback.
 */
package com.bytedance.ttgame.module.translate

import androidx.annotation.NonNull
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.translate.api.DetectTranslateCallback
import com.bytedance.ttgame.module.translate.api.ITranslateService
import com.bytedance.ttgame.module.translate.api.TranslateCallback
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import gsdk.impl.translate.DEFAULT.TranslateApi
import gsdk.impl.translate.DEFAULT.TranslateMonitor
import org.jetbrains.annotations.NotNull
import org.json.JSONArray

class TranslateService : ITranslateService {
    /**
     * Shared by all three methods; each call reports enter and exit with the module tag,
     * interface, class, method name, parameter types and return type.
     */
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    override fun translate(
        @NonNull originTexts: List<String>,
        @NonNull callback: TranslateCallback
    ) {
        // The enter record is made before the empty check, so it covers both the early return and
        // the network path.
        moduleApiMonitor.onApiEnter(
            "translate:impl:DEFAULT",
            "com.bytedance.ttgame.module.translate.api.ITranslateService",
            "com.bytedance.ttgame.module.translate.TranslateService",
            "translate",
            arrayOf(
                "java.util.List",
                "com.bytedance.ttgame.module.translate.api.TranslateCallback"
            ),
            "void"
        )
        // An empty list skips the network: the caller gets an empty success and status 0, and
        // onApiExit is called here too so the onApiEnter above is matched before the early return.
        if (originTexts.isEmpty()) {
            callback.onSuccess(emptyList())
            TranslateMonitor.monitorStatus(0)
            moduleApiMonitor.onApiExit(
                "translate:impl:DEFAULT",
                "com.bytedance.ttgame.module.translate.api.ITranslateService",
                "com.bytedance.ttgame.module.translate.TranslateService",
                "translate",
                arrayOf(
                    "java.util.List",
                    "com.bytedance.ttgame.module.translate.api.TranslateCallback"
                ),
                "void"
            )
            return
        }
        // org.json quotes and escapes each text, so the list hi, yo is sent as the string
        // ["hi","yo"].
        val jsonArray = JSONArray(originTexts)
        // The !! throws if no IRetrofitService is registered; the Retrofit instance is requested
        // for ChannelConstants.GSDK_SERVER_URL on every call.
        val retrofitApi =
            ModuleManager.getService(IRetrofitService::class.java)!!
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(TranslateApi::class.java)
        // The target language is read at call time, so a language change affects only later
        // requests.
        val language =
            ModuleManager.getService(IMainInternalService::class.java)!!.currentLanguage
        retrofitApi.translate(jsonArray.toString(), targetLang = language).enqueue(TranslateResponseCallback(
            callback
        ))
        // enqueue returns without waiting for the reply, so this exit is recorded before
        // TranslateResponseCallback runs.
        moduleApiMonitor.onApiExit(
            "translate:impl:DEFAULT",
            "com.bytedance.ttgame.module.translate.api.ITranslateService",
            "com.bytedance.ttgame.module.translate.TranslateService",
            "translate",
            arrayOf(
                "java.util.List",
                "com.bytedance.ttgame.module.translate.api.TranslateCallback"
            ),
            "void"
        )
    }

    /**
     * Same flow as translate, but the mimeType goes to the server and replies are handled by
     * TranslateMimeResponseCallback.
     */
    override fun translateWithMimeType(
        @NotNull originTexts: List<String>,
        @NotNull mimeType: String,
        @NotNull callback: TranslateCallback
    ) {
        moduleApiMonitor.onApiEnter(
            "translate:impl:DEFAULT",
            "com.bytedance.ttgame.module.translate.api.ITranslateService",
            "com.bytedance.ttgame.module.translate.TranslateService",
            "translateWithMimeType",
            arrayOf(
                "java.util.List",
                "java.lang.String",
                "com.bytedance.ttgame.module.translate.api.TranslateCallback"
            ),
            "void"
        )
        if (originTexts.isEmpty()) {
            callback.onSuccess(emptyList())
            TranslateMonitor.monitorStatus(0)
            moduleApiMonitor.onApiExit(
                "translate:impl:DEFAULT",
                "com.bytedance.ttgame.module.translate.api.ITranslateService",
                "com.bytedance.ttgame.module.translate.TranslateService",
                "translateWithMimeType",
                arrayOf(
                    "java.util.List",
                    "java.lang.String",
                    "com.bytedance.ttgame.module.translate.api.TranslateCallback"
                ),
                "void"
            )
            return
        }
        val jsonArray = JSONArray(originTexts)
        val retrofitApi =
            ModuleManager.getService(IRetrofitService::class.java)!!
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(TranslateApi::class.java)
        val language =
            ModuleManager.getService(IMainInternalService::class.java)!!.currentLanguage
        // The mimeType is passed as the mineType argument of TranslateApi.translateWithMimeType.
        retrofitApi.translateWithMimeType(jsonArray.toString(), targetLang = language, mineType = mimeType).enqueue(
            TranslateMimeResponseCallback(
                callback
            )
        )
        moduleApiMonitor.onApiExit(
            "translate:impl:DEFAULT",
            "com.bytedance.ttgame.module.translate.api.ITranslateService",
            "com.bytedance.ttgame.module.translate.TranslateService",
            "translateWithMimeType",
            arrayOf(
                "java.util.List",
                "java.lang.String",
                "com.bytedance.ttgame.module.translate.api.TranslateCallback"
            ),
            "void"
        )
    }

    /**
     * Same flow as translate, but asks the server to detect the language of the texts; the
     * callback receives the negated detect flags from NeedTranslateResponseCallback.
     */
    override fun needTranslate(
        @NotNull originTexts: List<String>,
        @NotNull callback: DetectTranslateCallback
    ) {
        moduleApiMonitor.onApiEnter(
            "translate:impl:DEFAULT",
            "com.bytedance.ttgame.module.translate.api.ITranslateService",
            "com.bytedance.ttgame.module.translate.TranslateService",
            "needTranslate",
            arrayOf(
                "java.util.List",
                "com.bytedance.ttgame.module.translate.api.DetectTranslateCallback"
            ),
            "void"
        )
        // Empty input still calls onSuccess with an empty list and reports status 0 without
        // touching ModuleManager.
        if (originTexts.isEmpty()) {
            callback.onSuccess(emptyList())
            TranslateMonitor.monitorStatus(0)
            moduleApiMonitor.onApiExit(
                "translate:impl:DEFAULT",
                "com.bytedance.ttgame.module.translate.api.ITranslateService",
                "com.bytedance.ttgame.module.translate.TranslateService",
                "needTranslate",
                arrayOf(
                    "java.util.List",
                    "com.bytedance.ttgame.module.translate.api.DetectTranslateCallback"
                ),
                "void"
            )
            return
        }
        val jsonArray = JSONArray(originTexts)
        val retrofitApi =
            ModuleManager.getService(IRetrofitService::class.java)!!
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(TranslateApi::class.java)
        val language =
            ModuleManager.getService(IMainInternalService::class.java)!!.currentLanguage
        // Unlike the translate calls, the language is passed positionally as the second argument
        // of detectLanguage.
        retrofitApi.detectLanguage(jsonArray.toString(), language)
            .enqueue(NeedTranslateResponseCallback(callback))
        // Recorded before the detection reply arrives, as in translate.
        moduleApiMonitor.onApiExit(
            "translate:impl:DEFAULT",
            "com.bytedance.ttgame.module.translate.api.ITranslateService",
            "com.bytedance.ttgame.module.translate.TranslateService",
            "needTranslate",
            arrayOf(
                "java.util.List",
                "com.bytedance.ttgame.module.translate.api.DetectTranslateCallback"
            ),
            "void"
        )
    }
}
