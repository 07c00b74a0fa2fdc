/*
 * Posts one report body as UTF-8 JSON through the host app's IHttpService and reports the result
 * to the RequestCallback. The URL is the base URL plus the path, with the aid and names query
 * parameters. Each entry of the header JSON becomes a request header. Success needs a 2xx status
 * and a response message that is empty, success, drop data or drop all data. Anything else,
 * exceptions included, calls onFailure with a reason.
 */
package gsdk.library.wrapper_apm;

import android.net.Uri;

import com.bytedance.services.apm.api.IHttpService;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a report as JSON through the host app's IHttpService (ServiceLocator). The server takes it
 * when it answers 2xx with "message" "success" (or none); "drop data" and "drop all data" also end
 * the report, which is then not sent again.
 */
public class HttpReportSender implements ReportSender {

    @Override
    public void send(String host, String appId, String path, List<String> names, String data, JSONObject header,
                     RequestCallback request) {
        IHttpService http = ServiceLocator.get(IHttpService.class);
        // Without a registered service the request fails at once and nothing is sent.
        if (http == null) {
            fail(request, "no http service");
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        if (header != null) {
            for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values are taken as strings, and a header key of Content-Type replaces the
                // default set above.
                headers.put(key, header.optString(key));
            }
        }
        String url = Uri.parse(baseUrl(host) + path).buildUpon()
                .appendQueryParameter(MonitorReportKeys.aid, appId)
                .appendQueryParameter("names", String.join(",", names))
                .build().toString();
        try {
            HttpResponse response = http.doPost(url, data.getBytes(StandardCharsets.UTF_8), headers);
            // A null response counts as status 0 and so takes the failure branch.
            int status = response == null ? 0 : response.getStatusCode();
            if (status < 200 || status >= 300) {
                fail(request, "status " + status);
                return;
            }
            byte[] body = response.getBody();
            String message = "";
            if (body != null && body.length > 0) {
                // A body that is not JSON throws here and ends in the catch, so the failure reason
                // is the exception's text.
                message = new JSONObject(new String(body, StandardCharsets.UTF_8)).optString(ReportConfig.messageKey);
            }
            if (message.isEmpty() || ReportConfig.success.equals(message) || ReportConfig.dropData.equals(message)
                    || ReportConfig.dropAllData.equals(message)) {
                if (request != null) {
                    request.onSuccess();
                }
            } else {
                fail(request, message);
            }
        } catch (Exception e) {
            fail(request, String.valueOf(e));
        }
    }

    /**
     * The host with https:// in front, unless it names its scheme.
     */
    static String baseUrl(String host) {
        String base = host.contains("://") ? host : ReportConfig.httpsPrefix + host;
        // One trailing slash is removed: host "h/" becomes the prefix plus "h", and path "/x" then
        // follows without a double slash.
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    private static void fail(RequestCallback request, String reason) {
        if (request != null) {
            request.onFailure(reason);
        }
    }
}
