/*
 * start runs execute on a single worker thread, then lets the subclass parse the JSON answer,
 * build the typed result and report it, and finally posts the result to the callback on the main
 * thread. execute sends GET or POST through the host network with the session header, turns every
 * failure into an error answer, and stores any new session key a successful answer brings. A parse
 * failure in parseSuccess downgrades the call to an ERROR_PARSE failure before the result is
 * built.
 */
package gsdk.library.wrapper_account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One passport call: start() sends the request through the host's network on the account SDK's
 * worker thread, reads the answer (parseSuccess or parseFailure), builds the result, reports it
 * (onSendEvent) and hands it to the callback on the main thread (onSuccess, or onError with the
 * error code).
 */
public abstract class PassportApiTask<T extends BaseResult> {
    /**
     * One shared thread runs all passport calls one after another in start order; daemon so it
     * never keeps the process alive.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "passport-api");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * 15 seconds, given to both GET and POST.
     */
    static final int TIMEOUT_MS = 15000;

    protected final Context context;
    protected final ApiRequest apiRequest;
    protected final ApiTask<T, ?> callback;
    protected TuringConfig turingConfig;

    protected PassportApiTask(Context context, ApiRequest apiRequest, ApiTask<T, ?> callback) {
        this.context = context;
        this.apiRequest = apiRequest;
        this.callback = callback;
    }

    protected abstract T buildResult(boolean success, ApiResponse response);

    protected abstract void parseFailure(JSONObject data, JSONObject rawResponse);

    protected abstract void parseSuccess(JSONObject rawResponse, JSONObject data) throws Exception;

    public abstract void onSendEvent(T result);

    public void start() {
        WORKER.execute(() -> {
            ApiResponse response = execute(context, apiRequest);
            boolean success = response.success;
            if (success) {
                try {
                    // A throw here turns a success answer into a failure with ERROR_PARSE and the
                    // exception's message, "null" when it has none.
                    parseSuccess(response.raw, response.data);
                } catch (Exception e) {
                    success = false;
                    response.success = false;
                    response.mError = ApiResponse.ERROR_PARSE;
                    response.mErrorMsg = String.valueOf(e.getMessage());
                }
            } else if (response.raw != null) {
                // A missing data object is replaced by an empty one, so parseFailure never gets
                // null data.
                parseFailure(response.data != null ? response.data : new JSONObject(), response.raw);
            }
            // The result is built after parsing, so it sees the final success flag.
            final T result = buildResult(success, response);
            // The event is sent on the worker thread before the callback is posted.
            onSendEvent(result);
            final boolean ok = success;
            final int errorCode = response.mError;
            // Without a callback the result is still built and reported.
            if (callback != null) {
                MAIN.post(() -> callback.dispatch(result, ok, errorCode));
            }
        });
    }

    /** Sends a request and reads its answer; never throws (a failure is an answer with an error). */
    static ApiResponse execute(Context context, ApiRequest request) {
        ApiResponse response = new ApiResponse();
        AccountHost host = AccountSdkInit.getConfig();
        // Without an initialised host no request is attempted.
        if (host == null || host.getNetwork() == null) {
            response.mError = ApiResponse.ERROR_NETWORK;
            response.mErrorMsg = "the account SDK is not initialised";
            return response;
        }
        List<Header2> headers = new ArrayList<>();
        String session = PassportSession.get();
        // The header is sent only once a session key has been stored.
        if (session != null) {
            headers.add(new Header2(PassportSession.HEADER, session));
        }
        HttpResponse http;
        try {
            if ("GET".equals(request.method)) {
                String url = request.url;
                StringBuilder query = new StringBuilder();
                for (java.util.Map.Entry<String, String> entry : request.params.entrySet()) {
                    query.append(query.length() == 0 ? (url.contains("?") ? "&" : "?") : "&")
                            .append(android.net.Uri.encode(entry.getKey())).append('=')
                            .append(android.net.Uri.encode(entry.getValue()));
                }
                http = host.getNetwork().executeGet(TIMEOUT_MS, url + query, headers);
            } else {
                // The params are copied into a new map before the network layer gets them.
                http = host.getNetwork().executePost(TIMEOUT_MS, request.url, new java.util.HashMap<>(request.params), headers);
            }
        } catch (Throwable e) {
            response.mError = ApiResponse.ERROR_NETWORK;
            response.mErrorMsg = String.valueOf(e.getMessage());
            // The host network maps the exception to the detail code.
            response.mDetailErrorCode = host.getNetwork().checkResponseException(context, e);
            response.mDetailErrorMsg = response.mErrorMsg;
            return response;
        }
        if (http == null || !http.isSuccessful() || http.getBody() == null) {
            response.mError = ApiResponse.ERROR_NETWORK;
            // A failed answer with status 500 gives "HTTP 500".
            response.mErrorMsg = http == null ? "no answer" : "HTTP " + http.getStatus();
            return response;
        }
        try {
            JSONObject raw = new JSONObject(http.getBody());
            response.raw = raw;
            response.data = raw.optJSONObject("data");
            JSONObject extra = raw.optJSONObject("extra");
            // When "extra" exists the log id comes only from its logid, even if a top-level log_id
            // is present.
            response.logId = extra != null ? extra.optString("logid", null) : raw.optString("log_id", null);
            // Success means exactly message "success"; anything else is a failure.
            response.success = "success".equals(raw.optString("message"));
            if (response.success && response.data != null) {
                // Each successful answer with a session_key replaces the stored session for later
                // calls.
                PassportSession.update(response.data.optString("session_key", null));
            } else if (!response.success) {
                JSONObject data = response.data != null ? response.data : new JSONObject();
                // A failure without error_code is reported as ERROR_PARSE; the message prefers
                // description, then message, else null.
                response.mError = data.optInt("error_code", ApiResponse.ERROR_PARSE);
                response.mErrorMsg = data.optString("description", data.optString("message", null));
                response.mDetailErrorCode = data.optInt("detail_error_code", 0);
                response.mDetailErrorMsg = data.optString("detail_error_msg", null);
            }
        } catch (Exception e) {
            // An unreadable body leaves raw null, so start skips parseFailure for it.
            response.success = false;
            response.mError = ApiResponse.ERROR_PARSE;
            response.mErrorMsg = "unreadable answer: " + e.getMessage();
        }
        return response;
    }
}
