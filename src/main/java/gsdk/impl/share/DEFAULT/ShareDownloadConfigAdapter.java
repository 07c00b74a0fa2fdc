/*
 * Bridges share SDK download requests to a game-side download config. The share panel argument is
 * dropped, and the SDK's listener is wrapped so the game-side code reports progress through its
 * own listener type. Without a config, both download and cancel requests are silently ignored.
 */
package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.module.share.api.depend.ITTShareDownloadConfig;
import com.bytedance.ug.sdk.share.api.callback.OnDownloadListener;
import com.bytedance.ug.sdk.share.api.depend.IShareDownloadConfig;

import gsdk.library.wrapper_share.SharePanel;

public class ShareDownloadConfigAdapter implements IShareDownloadConfig {
    private ITTShareDownloadConfig downloadConfig;

    public ShareDownloadConfigAdapter(ITTShareDownloadConfig shareDownloadConfig) {
        this.downloadConfig = shareDownloadConfig;
    }

    @Override
    public void onDownloadFile(SharePanel sharePanel, String url, String name, String path,
                               OnDownloadListener onDownloadListener) {
        if (this.downloadConfig != null) {
            // A new wrapper is created for each request, so each download reports only to the
            // listener passed with it.
            this.downloadConfig.onDownloadFile(url, name, path,
                    new DownloadListenerWrapper(onDownloadListener));
        }
    }

    @Override
    public void onCancelDownload(SharePanel sharePanel, String url, String name, String path) {
        if (this.downloadConfig != null) {
            this.downloadConfig.onCancelDownload(url, name, path);
        }
    }
}
