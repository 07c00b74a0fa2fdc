/*
 * Posts a JSON body with an API-key header to a URL as a Runnable and reports the outcome on the
 * main thread. The constructor dispatches the task itself, so creating one is enough to queue it.
 * run checks connectivity first, then sends through the default HttpClient with common params
 * added. Both outcomes are posted to a main-looper Handler, so listener callbacks never run on the
 * worker thread.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import gsdk.library.wrapper_utility.HttpClient;
import gsdk.library.wrapper_utility.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class JsonPostTask implements Runnable {

    private String url;
    private final ApmMonitor.TaskListener listener;
    private String body;
    private String apiKey;
    private Context context;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Construction alone hands this task to the dispatcher through listener.dispatch(this); a null
     * dispatcher throws here.
     */
    public JsonPostTask(String url, String apiKey, String body, ApmMonitor.TaskDispatcher listener, Context context) {
        this.url = url;
        this.apiKey = apiKey;
        this.body = body;
        this.listener = listener;
        this.context = context;
        listener.dispatch(this);
    }


    @Override
    public void run() {
        try {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                // With no network, nothing is sent and failure is reported with RESULT_OK (0); a
                // thrown error below reports code 1 instead.
                notifyFailure(RequestConstants.RESULT_OK);
                return;
            }
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            headers.put("X-APIKEY", apiKey);
            HttpClient.RequestOptions2 options = new HttpClient.RequestOptions2();
            options.addCommonParams = true;
            // The return value is not read, so only an exception marks failure; body.getBytes()
            // uses the default charset, which is UTF-8 on Android.
            HttpClient.getDefault().post(url, body.getBytes(), headers, options);
            notifySuccess();
        } catch (Throwable e) {
            e.printStackTrace();
            notifyFailure(1);
        }
    }

    private void notifyFailure(final int error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }
        });
    }

    private void notifySuccess() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }
}
