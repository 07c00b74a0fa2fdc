package com.bytedance.ttgame.module.translate.api

/** One translated text: the text as given and its translation. */
data class TranslateModel(val originText: String, val targetText: String)
