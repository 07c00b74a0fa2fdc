/*
 * Resolves a share's video to a local path before the share goes on. It ends in
 * callback.onShareSuccess with a path, in onShareFailed, or, on a cancelled download, in a 10001
 * result. Local paths pass straight through. Remote urls go to the app's download config, which
 * reports back through an OnDownloadListener that drives the progress dialog and the share's
 * download events.
 */
package gsdk.library.wrapper_share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.api.callback.OnDownloadListener;
import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback;
import com.bytedance.ug.sdk.share.api.depend.IShareDownloadConfig;
import com.bytedance.ug.sdk.share.api.ui.IDownloadProgressDialog;
import com.bytedance.ug.sdk.share.impl.callback.VideoShareCallback;

import java.io.File;

/**
 * Makes a share's video a local file: a local path is used as it is; a remote url is downloaded
 * through the app's download config into the app's cache (share_video/), with the download dialog
 * showing its progress, and the download's steps go to the share's event callback.
 */
public class VideoShareUploader {

    public void prepareVideo(final SharePanel panel, final VideoShareCallback callback) {
        final String url = panel.getVideoUrl();
        // An empty or missing url fails at once.
        if (TextUtils.isEmpty(url)) {
            callback.onShareFailed();
            return;
        }
        if (!VideoDownloadCheck.needsDownload(url)) {
            callback.onShareSuccess(url);
            return;
        }
        Context context = ShareSdkManager.getInstance().getApplication();
        final IShareDownloadConfig download = ShareConfigManager.getInstance().getDownloadConfig();
        // A remote url needs both a registered application, for its cache dir, and a download
        // config. Without either, the share fails.
        if (context == null || download == null) {
            callback.onShareFailed();
            return;
        }
        final File dir = new File(context.getCacheDir(), "share_video");
        dir.mkdirs();
        String last = Uri.parse(url).getLastPathSegment();
        // The url's hash keeps apart files from different urls that share a last segment, and
        // gives one url the same name every time. A url ending in clip.mp4 becomes
        // <hash>_clip.mp4; one with no path segment becomes <hash>_video.mp4.
        final String name = Math.abs(url.hashCode()) + "_" + (TextUtils.isEmpty(last) ? "video.mp4" : last);
        Activity activity = ShareSdkManager.getInstance().getCurrentActivity();
        // The dialog needs a live current activity. Without one, the download runs with no dialog.
        final IDownloadProgressDialog dialog = activity == null ? null
                : ShareConfigManager.getInstance().getDownloadProgressDialog(activity);
        // Only a dialog that is an android Dialog gets a cancel listener, which asks the download
        // config to cancel this same file.
        if (dialog instanceof Dialog) {
            ((Dialog) dialog).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    download.onCancelDownload(panel, url, name, dir.getPath());
                }
            });
        }
        download.onDownloadFile(panel, url, name, dir.getPath(), new OnDownloadListener() {
            @Override
            public void onStart() {
                event(DownloadStatus.START);
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void onProgress(int progress) {
                if (dialog != null) {
                    dialog.setProgress(progress);
                }
            }

            @Override
            public void onSuccessed() {
                // The dialog is dismissed first on every end of the download.
                close();
                event(DownloadStatus.SUCCESS);
                // The path handed on is the same dir and name the download was asked to write.
                callback.onShareSuccess(new File(dir, name).getPath());
            }

            @Override
            public void onFailed(Throwable throwable) {
                close();
                event(DownloadStatus.FAILED);
                callback.onShareFailed();
            }

            @Override
            public void onCanceled() {
                close();
                event(DownloadStatus.CANCELED);
                // A cancel bypasses callback and reports cancelled (10001) straight to the share's
                // event callback.
                ShareResult.reportFailure(10001, panel);
            }

            private void close() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            private void event(DownloadStatus status) {
                ShareEventCallback events = panel.getEventCallback();
                if (events != null) {
                    events.onDownloadEvent(status, url, panel);
                }
            }
        });
    }
}
