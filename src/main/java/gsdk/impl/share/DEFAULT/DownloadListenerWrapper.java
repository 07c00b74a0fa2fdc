/*
 * Adapts a download listener from the ug share library to the OnTTDownloadListener interface. It
 * forwards start, progress, success, failure and cancel events unchanged to the wrapped listener.
 */
package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.module.share.api.callback.OnTTDownloadListener;
import com.bytedance.ug.sdk.share.api.callback.OnDownloadListener;

public class DownloadListenerWrapper implements OnTTDownloadListener {

    /**
     * May be null. Every callback checks it first, so a wrapper built with null drops all events
     * without error.
     */
    private OnDownloadListener listener;

    public DownloadListenerWrapper(OnDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onProgress(int progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onSuccessed() {
        if (listener != null) {
            listener.onSuccessed();
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        if (listener != null) {
            listener.onFailed(throwable);
        }
    }

    @Override
    public void onCanceled() {
        if (listener != null) {
            listener.onCanceled();
        }
    }
}
