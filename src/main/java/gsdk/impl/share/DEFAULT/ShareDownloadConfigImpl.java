/*
 * Implements file download for the share module on top of the socialbase Downloader.
 * onDownloadFile starts a task with a retry count of 5 and monitoring tagged TTShare, and it
 * translates the downloader's events into OnTTDownloadListener calls. onCancelDownload looks up
 * the task id by URL and save path and cancels it. Both methods get the app context from the main
 * internal service, so that service must be registered before either is called.
 */
package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.share.api.callback.OnTTDownloadListener;
import com.bytedance.ttgame.module.share.api.depend.ITTShareDownloadConfig;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class ShareDownloadConfigImpl implements ITTShareDownloadConfig {
    @Override
    public void onDownloadFile(String url, String name, String savePath, OnTTDownloadListener downloadListener) {
        // Each call builds and starts a new task. url, name and savePath go to the builder as
        // given, and download() runs only after the listener is attached.
        Downloader.with(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext())
                .url(url)
                .name(name)
                .savePath(savePath)
                .retryCount(5)
                .needSDKMonitor(true)
                .monitorScene("TTShare")
                .mainThreadListener(new IDownloadListener() {
                    // First-start, first-success, prepare, retry and retry-delay events have no
                    // matching OnTTDownloadListener method and are not forwarded.
                    @Override
                    public void onFirstStart(DownloadInfo downloadInfo) {

                    }

                    @Override
                    public void onFirstSuccess(DownloadInfo downloadInfo) {

                    }

                    @Override
                    public void onPrepare(DownloadInfo downloadInfo) {

                    }

                    @Override
                    public void onStart(DownloadInfo downloadInfo) {
                        if (downloadListener != null) {
                            downloadListener.onStart();
                        }
                    }

                    @Override
                    public void onProgress(DownloadInfo downloadInfo) {
                        long totalBytes = downloadInfo.getTotalBytes();
                        // Converts bytes to a whole percentage in long arithmetic; for example,
                        // 3500 of 10000 bytes gives 35. An unknown total of 0 or less reports 0
                        // instead of dividing by zero.
                        int progress = totalBytes > 0 ? (int) (100 * downloadInfo.getCurBytes() / totalBytes) : 0;
                        if (downloadListener != null) {
                            downloadListener.onProgress(progress);
                        }
                    }

                    // The listener sees a pause as another onStart call and gets no separate pause
                    // notification.
                    @Override
                    public void onPause(DownloadInfo downloadInfo) {
                        if (downloadListener != null) {
                            downloadListener.onStart();
                        }
                    }

                    @Override
                    public void onRetry(DownloadInfo downloadInfo, BaseException e) {

                    }

                    @Override
                    public void onSuccessed(DownloadInfo downloadInfo) {
                        if (downloadListener != null) {
                            downloadListener.onSuccessed();
                        }
                    }

                    @Override
                    public void onFailed(DownloadInfo downloadInfo, BaseException e) {
                        // The downloader's BaseException is passed on as the Throwable of
                        // onFailed.
                        if (downloadListener != null) {
                            downloadListener.onFailed(e);
                        }
                    }

                    @Override
                    public void onCanceled(DownloadInfo downloadInfo) {
                        if (downloadListener != null) {
                            downloadListener.onCanceled();
                        }
                    }

                    @Override
                    public void onRetryDelay(DownloadInfo downloadInfo, BaseException e) {

                    }
                }).download();
    }

    @Override
    public void onCancelDownload(String url, String name, String savePath) {
        // The lookup uses url and savePath only; the name argument plays no part in cancelling.
        int downloadID = Downloader.getInstance(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext())
                .getDownloadId(url, savePath);
        Downloader.getInstance(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()).cancel(downloadID);
    }
}
