/*
 * Shows a modal dialog holding one progress view and lets callers push progress values into it.
 * The latest value is kept in a field, so a value set before the dialog is created is applied in
 * onCreate, while later values reach the view only while the dialog is showing. Whether the dialog
 * can be cancelled, by back or by touching outside, is read from the shared configuration
 * singleton once, at construction.
 */
package gsdk.impl.share.DEFAULT;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.module.share.impl.R;
import com.bytedance.ug.sdk.share.api.ui.IDownloadProgressDialog;
import com.bytedance.ug.sdk.share.impl.ui.panel.SSDialog;
import com.bytedance.ug.sdk.share.impl.ui.view.DownloadProgressView;

import gsdk.library.wrapper_share.ShareConfigManager;

/**
 * Download progress dialog
 */
public class DownloadProgressDialog extends SSDialog implements IDownloadProgressDialog {

    /**
     * Latest progress received; it starts at 0 and is kept until onCreate builds the view that
     * shows it.
     */
    private int progress = 0;
    private DownloadProgressView progressView;

    public DownloadProgressDialog(@NonNull Activity activity) {
        super(activity, R.style.share_sdk_token_dialog);
        this.setCancelable(ShareConfigManager.getInstance().isDialogCancelable());
        this.setCanceledOnTouchOutside(ShareConfigManager.getInstance().isDialogCanceledOnTouchOutside());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = View.inflate(getContext(), R.layout.share_sdk_download_progress_dlg, null);
        progressView = rootView.findViewById(R.id.share_download_pv);
        progressView.setProgress(progress);

        setContentView(rootView);
    }

    @Override
    public void setProgress(int progress) {
        // The comparison only skips a redundant assignment; the view is updated either way.
        if (this.progress != progress) {
            this.progress = progress;
        }
        updateProgress();
    }

    /**
     * progressView is assigned only in onCreate, so the isShowing check keeps calls made before
     * the dialog is shown from touching a null view.
     */
    private void updateProgress() {
        if (isShowing()) {
            progressView.setProgress(progress);
        }
    }
}
