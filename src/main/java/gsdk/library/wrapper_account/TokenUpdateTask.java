/*
 * Runs a GET request to a caller-supplied URL and turns its outcome into a TokenBeatResult with
 * code 10022. The parse hooks store a result in beatResult that holds the raw response and, on
 * failure, the error_name from the data object. buildResult then finishes that stored result
 * through createTokenResult, or builds a new one when no hook has run. Failure results also take
 * the error code and message from the ApiResponse. onSendEvent reports the finished result under
 * the passport_token_beat_v2 event.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

import org.json.JSONObject;

public class TokenUpdateTask extends PassportApiTask<TokenBeatResult> {
    private TokenBeatResult beatResult;

    private TokenUpdateTask(Context context, ApiRequest apiRequest, TokenBeatCallback callback) {
        super(context, apiRequest, callback);
    }

    /**
     * 心跳刷新token接口
     */
    public static TokenUpdateTask updateToken(
            Context context, String url, TokenBeatCallback callback) {

        // Only the URL is set on the request before it is built as a GET.
        ApiRequest apiRequest =
                new ApiRequest.Builder().url(url).get();

        return new TokenUpdateTask(context, apiRequest, callback);
    }

    protected TokenBeatResult createTokenResult(boolean success, ApiResponse mResponse) {
        // A result parsed from the response is reused; otherwise a fresh one is built without being stored
        TokenBeatResult beatResult = this.beatResult;
        if (beatResult == null) {
            beatResult = new TokenBeatResult(success, 10022);
        } else {
            // Overwriting only success leaves the raw response and errorName set by the parse hook
            // in place.
            beatResult.success = success;
        }

        if (!success) {
            beatResult.error = mResponse.mError;
            beatResult.errorMsg = mResponse.mErrorMsg;
        }

        return beatResult;
    }

    @Override
    protected TokenBeatResult buildResult(boolean success, ApiResponse response) {
        return createTokenResult(success, response);
    }

    @Override
    protected void parseFailure(JSONObject data, JSONObject rawResponse) {
        beatResult = new TokenBeatResult(false, 10022);
        beatResult.result = rawResponse;
        beatResult.errorName =
                data.optString("error_name");
    }

    @Override
    protected void parseSuccess(JSONObject rawResponse, JSONObject data) throws Exception {
        beatResult = new TokenBeatResult(true, 10022);
        beatResult.result = rawResponse;
    }

    public void onSendEvent(TokenBeatResult mData) {
        AuthEventReporter.onEvent("passport_token_beat_v2", null, null, mData, turingConfig);
    }
}
