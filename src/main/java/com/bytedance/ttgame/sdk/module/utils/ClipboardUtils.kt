/*
 * Replaces the primary clip with plain text and keeps no state.
 */
package com.bytedance.ttgame.sdk.module.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * The system clipboard: setText puts a plain text on it under the given label.
 */
object ClipboardUtils {
    fun setText(context: Context, label: String?, text: String?) {
        // The cast throws if the system returns no clipboard service.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
    }
}
