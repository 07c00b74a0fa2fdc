package com.bytedance.ttgame.module.translate.api

import com.bytedance.ttgame.framework.module.spi.IModuleApi

/**
 * Translates texts through the SDK server into the SDK's current language.
 */
interface ITranslateService : IModuleApi {

    /** Translates each text; the results come back in the order of originTexts. */
    fun translate(originTexts: List<String>, callback: TranslateCallback)

    /** As translate, for texts of the given MIME type (e.g. "text/html"). */
    fun translateWithMimeType(originTexts: List<String>, mimeType: String, callback: TranslateCallback)

    /** Tells for each text whether it needs translating into the current language. */
    fun needTranslate(originTexts: List<String>, callback: DetectTranslateCallback)
}
