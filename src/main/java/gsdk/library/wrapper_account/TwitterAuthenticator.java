/*
 * Runs Twitter login through a new TwitterAuthClient for each authorize call and returns a handler
 * that wraps that client. The handler passes matching activity results to the client. The client
 * then reports either a session or an exception. A session becomes a Bundle of token, user id,
 * user name and secret, and an exception becomes an AuthError. Both outcomes are reported to
 * AuthMonitor2 before the caller is told.
 */
package gsdk.library.wrapper_account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

class TwitterAuthenticator implements TwitterAuthService {
    /**
     * Platform label passed with every AuthMonitor2 event from this class.
     */
    private static final String PLATFORM_NAME = "twitter";

    static class TwitterResultHandler implements TwitterAuthService.AuthResultHandler {
        TwitterAuthClient authClient;

        private TwitterResultHandler(TwitterAuthClient twitterAuthClient) {
            this.authClient = twitterAuthClient;
        }

        @Override
        public void onActivityResult(int i, int i2, Intent intent) {
            // Only results carrying the client's own request code are forwarded, so results from
            // other activities started by the same screen are ignored.
            if (i == this.authClient.getRequestCode()) {
                this.authClient.onActivityResult(i, i2, intent);
            }
        }
    }

    TwitterAuthenticator() {
    }

    @Override
    public TwitterAuthService.AuthResultHandler authorize(Activity activity, final AuthCallback authCallback) {
        // Creating a new client for each call ties each returned handler to the login it started.
        TwitterAuthClient twitterAuthClient = new TwitterAuthClient();
        twitterAuthClient.authorize(activity, new Callback<TwitterSession>() {

            @Override
            public void success(Result<TwitterSession> result) {
                String str = result.data.getAuthToken().token;
                long userId = result.data.getUserId();
                String userName = result.data.getUserName();
                String str2 = result.data.getAuthToken().secret;
                Bundle bundle = new Bundle();
                bundle.putString("auth_token", str);
                bundle.putLong("id", userId);
                bundle.putString("user_name", userName);
                bundle.putString("secret", str2);
                AuthMonitor2.onPlatformAuthEvent(TwitterAuthenticator.PLATFORM_NAME, 1, null, null, false, null);
                // authCallback is used without a null check, so callers must pass one.
                authCallback.onSuccess(bundle);
            }

            @Override
            public void failure(TwitterException twitterException) {
                AuthMonitor2.onPlatformAuthEvent(TwitterAuthenticator.PLATFORM_NAME, 0, null, twitterException.getMessage(), false, null);
                authCallback.onError(new AuthError(twitterException.getMessage()));
            }
        });
        return new TwitterResultHandler(twitterAuthClient);
    }
}
