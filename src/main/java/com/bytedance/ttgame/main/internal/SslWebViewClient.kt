/*
 * Handles SSL certificate errors by showing a dialog built from the WebView's context. Each choice
 * is relayed to the SslErrorHandler: continue proceeds, while cancel or dismissing the dialog
 * cancels.
 */
package com.bytedance.ttgame.main.internal

import android.content.DialogInterface
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView

import androidx.appcompat.app.AlertDialog

import com.just.agentweb.WebViewClient

/**
 * Asks the user whether to continue loading a page whose SSL certificate is invalid.
 */
class SslWebViewClient() : WebViewClient() {
    /**
     * Each listener holds the handler for one error, so a dialog answers only the load that raised
     * it.
     */
    private class ProceedClickListener(private val handler: SslErrorHandler) : DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface?, which: Int) {
            handler.proceed()
        }
    }

    private class CancelClickListener(private val handler: SslErrorHandler) : DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface?, which: Int) {
            handler.cancel()
        }
    }

    /**
     * error is not read, so every kind of SSL error gets the same fixed message.
     */
    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError?
    ) {
        val builder = AlertDialog.Builder(
            view.context
        )
        builder.setMessage("notification error ssl cert invalid")
            .setPositiveButton("continue", ProceedClickListener(handler))
            .setNegativeButton("cancel", CancelClickListener(handler))
            .setOnCancelListener { handler.cancel() }
            .create()
            .show()
    }
}
