package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

/**
 * Stand-in for Twitter Kit's sign-in client (Twitter Kit is not used here): a plain local sign-in.
 * authorize starts the sign-in screen for a result (request code 140) with an intent that already
 * holds the answer for the device's Twitter account (user id, name, token and secret made from the
 * consumer key and a device account id kept in preferences); the screen returns it with RESULT_OK
 * to sign in, another result code is a cancel. Before Twitter.initialize the call fails at once.
 */
public class TwitterAuthClient {
    public static final int REQUEST_CODE = 140;
    public static final String ACTION_SIGN_IN = "com.twitter.sdk.android.SIGN_IN";
    public static final String EXTRA_TOKEN = "tk_auth_token";
    public static final String EXTRA_SECRET = "tk_auth_secret";
    public static final String EXTRA_USER_ID = "tk_user_id";
    public static final String EXTRA_USER_NAME = "tk_user_name";

    private Callback<TwitterSession> pending;

    /**
     * A local intent takes the place of Twitter Kit's sign-in through the Twitter app or web
     * OAuth. An uninitialized kit fails here through callback.failure, where Twitter Kit throws
     * IllegalStateException as soon as the client is constructed.
     */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        String consumerKey = consumerKey();
        if (consumerKey == null) {
            callback.failure(new TwitterException("Must initialize Twitter before using getInstance()"));
            return;
        }
        SharedPreferences preferences = activity.getApplicationContext()
                .getSharedPreferences("twitter_signin_standin", Context.MODE_PRIVATE);
        String account = preferences.getString("account", null);
        if (account == null) {
            account = UUID.randomUUID().toString();
            preferences.edit().putString("account", account).apply();
        }
        long userId = Math.abs(UUID.nameUUIDFromBytes((consumerKey + "/" + account).getBytes()).getMostSignificantBits())
                % 10_000_000_000_000_000L;
        String seed = String.valueOf(userId);
        Intent intent = new Intent(ACTION_SIGN_IN)
                .putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_USER_NAME, "user" + userId % 100000)
                .putExtra(EXTRA_TOKEN, userId + "-" + UUID.nameUUIDFromBytes(("t/" + seed).getBytes()).toString().replace("-", ""))
                .putExtra(EXTRA_SECRET, UUID.nameUUIDFromBytes(("s/" + seed).getBytes()).toString().replace("-", ""));
        pending = callback;
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback<TwitterSession> callback = pending;
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        pending = null;
        if (resultCode != Activity.RESULT_OK) {
            callback.failure(new TwitterException("Authorize failed."));
            return;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (token == null) {
            callback.failure(new TwitterException("Failed to get authorization, bundle incomplete"));
            return;
        }
        TwitterSession session = new TwitterSession(new TwitterAuthToken(token, data.getStringExtra(EXTRA_SECRET)),
                data.getLongExtra(EXTRA_USER_ID, 0L), data.getStringExtra(EXTRA_USER_NAME));
        callback.success(new Result<>(session));
    }

    private static String consumerKey() {
        return Twitter.getConsumerKey();
    }
}
