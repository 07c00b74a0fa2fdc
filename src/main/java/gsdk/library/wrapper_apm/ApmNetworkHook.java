/*
 * Wraps each call of the HTTP chain: it stamps the start time, lets the request proceed, fills the
 * metric from the response or the exception, reports once, then returns the response or rethrows.
 * Each call has its own metric, so concurrent requests share nothing here.
 */
package gsdk.library.wrapper_apm;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A hook that measures each request (NetworkMetric: url, start, status, body length, error code of a
 * failure as HttpMetricsHelper maps it) and reports it to the monitor as an "api_all" log with its
 * duration; the request and its response or failure pass on unchanged.
 */
public class ApmNetworkHook implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        NetworkMetric metric = new NetworkMetric();
        metric.setUrl(chain.request().url().toString());
        metric.setStartTime(System.currentTimeMillis());
        try {
            Response response = chain.proceed(chain.request());
            metric.setStatusCode(response.code());
            metric.setMessage(response.message());
            // The body is not read here; its declared length is used, which OkHttp gives as -1
            // when unknown.
            metric.setContentLength((int) response.body().contentLength());
            report(metric);
            return response;
        } catch (IOException | RuntimeException e) {
            HttpMetricsHelper.fillErrorCode(metric, e);
            metric.setMessage(String.valueOf(e.getMessage()));
            report(metric);
            // The same exception is rethrown after reporting, so callers see the failure as they
            // would without the hook.
            throw e;
        }
    }

    private static void report(NetworkMetric metric) {
        JSONObject log = new JSONObject();
        try {
            log.put("url", metric.getUrl());
            log.put("timestamp", metric.getStartTime());
            // Measured when report runs, so for a success the duration ends when the response's
            // headers are back, not after the body has been read.
            log.put("duration", System.currentTimeMillis() - metric.getStartTime());
            log.put("status", metric.getStatusCode());
            log.put("error_code", metric.getErrorCode());
            log.put("message", metric.getMessage());
            log.put("content_length", metric.getContentLength());
        } catch (JSONException e) {
            return;
        }
        ApmMonitor.monitorCommonLog("api_all", log);
    }
}
