/*
 * Intercepts WebView SSL errors, shows a dialog with the error text and cancels the request
 * however the dialog closes, so the load never proceeds.
 */
package com.bytedance.ttgame.main.internal

import android.content.DialogInterface
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView

import androidx.appcompat.app.AlertDialog

import com.just.agentweb.WebViewClient

/**
 * Tells the user that a page's SSL certificate is invalid, with the error, and does not load it.
 */
class SslWebViewClient() : WebViewClient() {
    /**
     * Cancels the pending SSL request on the negative button; the clicked button index is ignored.
     */
    private class CancelClickListener(private val handler: SslErrorHandler) : DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface?, which: Int) {
            handler.cancel()
        }
    }

    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError?
    ) {
        val builder = AlertDialog.Builder(
            view.context
        )
        // A null error leaves only the fixed text; the cancel listener handles back-press or
        // outside-tap dismissal, which the button alone misses.
        builder.setMessage("notification error ssl cert invalid" + (error?.let { "\n$it" } ?: ""))
            .setNegativeButton("cancel", CancelClickListener(handler))
            .setOnCancelListener { handler.cancel() }
            .create()
            .show()
    }
}
