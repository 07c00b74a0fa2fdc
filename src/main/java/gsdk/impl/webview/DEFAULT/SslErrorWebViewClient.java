/*
 * Shows a dialog describing an SSL certificate error and cancels the failed page load; the dialog
 * offers no way to proceed.
 */
package gsdk.impl.webview.DEFAULT;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.just.agentweb.WebViewClient;

/**
 * 证书校验失败时弹窗说明错误，并取消加载。
 */
public class SslErrorWebViewClient extends WebViewClient {

    @Override
    public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError
            sslError) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(webView.getContext());

        // A null error adds nothing; otherwise its string form follows on a new line.
        dialog.setMessage("notification error ssl cert invalid" + (sslError == null ? "" : "\n" + sslError));
        // This is the only button, and it cancels the load; nothing here calls proceed().
        dialog.setNegativeButton("cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sslErrorHandler.cancel();
                    }
                });
        // Dismissing with back or an outside touch also cancels, so the handler is not left
        // waiting.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                sslErrorHandler.cancel();
            }
        });
        // The handler stays pending until the user acts on this dialog.
        dialog.create().show();
    }
}
