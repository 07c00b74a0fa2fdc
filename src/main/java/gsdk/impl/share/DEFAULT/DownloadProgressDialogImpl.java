/*
 * Reuses the base download progress dialog with one change: once the dialog's layout has been
 * created, the download tip text view is hidden.
 */
package gsdk.impl.share.DEFAULT;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.module.share.impl.R;

public class DownloadProgressDialogImpl extends DownloadProgressDialog {
    public DownloadProgressDialogImpl(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Looked up only after super.onCreate, so the view comes from the base dialog's layout.
        View downloadTipView = findViewById(R.id.share_download_tv);
        downloadTipView.setVisibility(View.GONE);
    }
}
