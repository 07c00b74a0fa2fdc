/*
 * Shows a modal loading indicator for the share SDK using a ProgressDialog tied to one activity.
 * The dialog is created on the first show and reused afterwards. Each time show opens it, the
 * dialog gets a custom layout, a transparent window background and an animated loading drawable.
 * dismiss and isShowing only close or query that same instance. Without an activity, nothing is
 * shown.
 */
package gsdk.impl.share.DEFAULT;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;

import com.bytedance.ttgame.module.share.impl.R;
import com.bytedance.ug.sdk.share.api.ui.IShareProgressView;

import gsdk.library.wrapper_share.ShareLogger;

public class ShareProgressViewImpl implements IShareProgressView {
    /**
     * Null until the first show with a non-null activity, then kept so later calls reuse the same
     * dialog.
     */
    private ProgressDialog progressDialog;
    private Activity activity;

    public ShareProgressViewImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void show() {
        if (this.activity == null) {
            this.progressDialog = null;
        } else {
            // A dialog already on screen is left alone, so repeated show calls neither restyle it
            // nor show it again.
            if (this.progressDialog == null || !this.progressDialog.isShowing()) {
                if (this.progressDialog == null) {
                    this.progressDialog = new ProgressDialog(this.activity);
                }

                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.setCancelable(true);

                try {
                    // Shown before setContentView because the first show runs ProgressDialog's own
                    // onCreate, which would otherwise replace the custom layout.
                    this.progressDialog.show();
                    this.progressDialog.setContentView(R.layout.share_sdk_ss_progress_dialog);
                    this.progressDialog.getWindow().setBackgroundDrawable(this.activity.getResources()
                            .getDrawable(R.drawable.share_sdk_transparent));
                    Resources res = this.activity.getResources();
                    View container = this.progressDialog.findViewById(R.id.container);
                    ProgressBar progressBar = this.progressDialog.findViewById(R.id.progress);
                    ViewUtils.setBackgroundKeepPadding(container,
                            res.getDrawable(R.drawable.share_sdk_bg_ss_progress_dialog));
                    progressBar.setIndeterminateDrawable(new LoadingDrawable(res.getDrawable(R.drawable.share_sdk_icon_loading)));
                } catch (Exception e) {
                    ShareLogger.e(e.toString());
                }

            }
        }
    }

    @Override
    public void dismiss() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

    }

    @Override
    public boolean isShowing() {
        return this.progressDialog != null && this.progressDialog.isShowing();
    }
}
