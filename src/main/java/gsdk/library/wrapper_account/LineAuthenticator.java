/*
 * Runs LINE login by launching the SDK's login intent for a result with request code 1, and
 * returns a handler that holds the caller's callback. When the activity result arrives, the
 * handler reads the login result from the intent. A success becomes an access-token Bundle, a
 * cancel becomes a cancel AuthError, and any other response becomes an error carrying the SDK's
 * message.
 */
package gsdk.library.wrapper_account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

class LineAuthenticator implements LineAuthService {
    private static final int LOGIN_REQUEST_CODE = 1;
    private String channelId;

    static class LineResultHandler implements LineAuthService.AuthResultHandler {
        AuthCallback callback;

        private LineResultHandler(AuthCallback authCallback) {
            this.callback = authCallback;
        }

        @Override
        public void onActivityResult(int i, int i2, Intent intent) {
            // Results with other request codes are ignored; this value must match the request code
            // 1 passed to startActivityForResult in authorize.
            if (i == 1) {
                LineLoginResult loginResultFromIntent = LineLoginApi.getLoginResultFromIntent(intent);
                switch (loginResultFromIntent.getResponseCode()) {
                    case SUCCESS:
                        String accessToken = loginResultFromIntent.getLineCredential().getAccessToken().getAccessToken();
                        Bundle bundle = new Bundle();
                        bundle.putString("access_token", accessToken);
                        // The callback is not null-checked, so authorize must receive a non-null
                        // AuthCallback for a result to be delivered.
                        this.callback.onSuccess(bundle);
                        return;
                    case CANCEL:
                        this.callback.onError(new AuthError(true));
                        return;
                    default:
                        this.callback.onError(new AuthError(loginResultFromIntent.getErrorData().getMessage()));
                        return;
                }
            }
        }
    }

    LineAuthenticator(String str) {
        this.channelId = str;
    }

    @Override
    public LineAuthService.AuthResultHandler authorize(Activity activity, AuthCallback authCallback) {
        activity.startActivityForResult(LineLoginApi.getLoginIntent(activity, this.channelId), 1);
        return new LineResultHandler(authCallback);
    }
}
