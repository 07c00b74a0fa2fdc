package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the maker's downloader library (not served): downloads a url into savePath/name with
 * OkHttp on a worker thread, retrying a failed attempt up to retryCount times, and tells the listener
 * each step on the main thread. A download's id comes from its url and save path; cancel stops it.
 */
public class Downloader {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static final Map<Integer, Call> RUNNING = new ConcurrentHashMap<>();
    private static final Downloader INSTANCE = new Downloader();

    public static Task with(Context context) {
        return new Task();
    }

    public static Downloader getInstance(Context context) {
        return INSTANCE;
    }

    public int getDownloadId(String url, String savePath) {
        return (url + "|" + savePath).hashCode();
    }

    public void cancel(int id) {
        Call call = RUNNING.remove(id);
        if (call != null) {
            call.cancel();
        }
    }

    /** One download as it is set up. */
    public static class Task {
        private String url;
        private String name;
        private String savePath;
        private int retryCount;
        private IDownloadListener listener;

        public Task url(String url) {
            this.url = url;
            return this;
        }

        public Task name(String name) {
            this.name = name;
            return this;
        }

        public Task savePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Task retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        /** The real library reports the download to its monitor; this stand-in does not. */
        public Task needSDKMonitor(boolean need) {
            return this;
        }

        public Task monitorScene(String scene) {
            return this;
        }

        public Task mainThreadListener(IDownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public int download() {
            final int id = INSTANCE.getDownloadId(url, savePath);
            final DownloadInfo info = new DownloadInfo(id, url);
            post(l -> l.onPrepare(info));
            WORKERS.execute(() -> run(id, info));
            return id;
        }

        private void run(int id, DownloadInfo info) {
            post(l -> l.onStart(info));
            post(l -> l.onFirstStart(info));
            for (int attempt = 0; ; attempt++) {
                Call call = CLIENT.newCall(new Request.Builder().url(url).build());
                RUNNING.put(id, call);
                try {
                    fetch(call, info);
                    RUNNING.remove(id);
                    post(l -> l.onSuccessed(info));
                    post(l -> l.onFirstSuccess(info));
                    return;
                } catch (IOException | RuntimeException e) {
                    if (call.isCanceled()) {
                        post(l -> l.onCanceled(info));
                        return;
                    }
                    BaseException error = new BaseException("download of " + url + " failed: " + e.getMessage(), e);
                    if (attempt >= retryCount) {
                        RUNNING.remove(id);
                        post(l -> l.onFailed(info, error));
                        return;
                    }
                    post(l -> l.onRetry(info, error));
                }
            }
        }

        private void fetch(Call call, DownloadInfo info) throws IOException {
            File dir = new File(savePath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("can not create " + dir);
            }
            File target = new File(dir, name);
            File partial = new File(dir, name + ".part");
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                long total = body.contentLength();
                long done = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[16 * 1024];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        info.setBytes(done, total);
                        if (total > 0) {
                            post(l -> l.onProgress(info));
                        }
                    }
                }
            }
            if (!partial.renameTo(target)) {
                throw new IOException("can not move " + partial + " to " + target);
            }
        }

        private void post(java.util.function.Consumer<IDownloadListener> step) {
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> step.accept(listener));
            }
        }
    }
}
