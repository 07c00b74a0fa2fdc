/*
 * Shows a platform ProgressDialog with its own layout, a transparent window background and a
 * spinner built from LoadingDrawable, and hides it on request. The dialog is created on the first
 * show and reused afterwards; with no activity, show clears it and shows nothing.
 */
package gsdk.impl.share.DEFAULT;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.ttgame.module.share.impl.R;
import com.bytedance.ug.sdk.share.api.ui.IShareProgressView;

import gsdk.library.wrapper_share.ShareLogger;

public class ShareProgressDialog implements IShareProgressView {

    private ProgressDialog progressDialog;
    private TextView loadingText;
    private Activity activity;

    public ShareProgressDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void show() {
        if (activity == null) {
            progressDialog = null;
            return;
        }
        // A dialog already on screen is left alone, so repeated show calls do not inflate the
        // layout again.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);

        // Any failure while showing or styling is logged and swallowed, so the dialog can stay on
        // screen with only part of its styling.
        try {
            progressDialog.show();

            // The layout is set after show, replacing the one the dialog installs when it is first
            // created.
            progressDialog.setContentView(R.layout.share_sdk_ss_progress_dialog);
            progressDialog.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.share_sdk_transparent));

            Resources resources = activity.getResources();
            View container = progressDialog.findViewById(R.id.container);
            ProgressBar progressBar = progressDialog.findViewById(R.id.progress);
            loadingText = progressDialog.findViewById(R.id.loading);
            ViewUtils.setBackgroundKeepPadding(container, resources.getDrawable(R.drawable.share_sdk_bg_ss_progress_dialog));
            // The spinner turns in the drawable's default 12 steps of 100 ms.
            progressBar.setIndeterminateDrawable(new LoadingDrawable(resources.getDrawable(R.drawable.share_sdk_icon_loading)));
            loadingText.setTextColor(resources
                    .getColor(R.color.share_sdk_loading_text));
            loadingText.setText(R.string.share_sdk_token_loading_tips);
        } catch (Exception e) {
            ShareLogger.e(e.toString());
        }
    }

    @Override
    public void dismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        // False if show was never called, or if it ran without an activity.
        return progressDialog != null && progressDialog.isShowing();
    }
}
