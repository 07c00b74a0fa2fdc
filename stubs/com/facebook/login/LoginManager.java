package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's login manager (the SDK is not used here): a plain local sign-in.
 * A login starts the sign-in screen for a result (request code LOGIN_REQUEST_CODE) with an intent
 * that already holds the answer for the device's Facebook account (user id and token made from the
 * app and a device account id kept in preferences, expiry in 60 days). The screen answers
 * RESULT_OK with that intent to sign in; another result code is a cancel; RESULT_OK without the
 * token is an error. The answer reaches the callback registered on the CallbackManager that gets
 * the activity result.
 */
public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String ACTION_SIGN_IN = "com.facebook.login.SIGN_IN";
    public static final String EXTRA_TOKEN = "com.facebook.login.token";
    public static final String EXTRA_USER_ID = "com.facebook.login.user_id";
    public static final String EXTRA_EXPIRES = "com.facebook.login.expires";
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.permissions";
    public static final String EXTRA_PUBLISH = "com.facebook.login.publish";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 3600 * 1000;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                    return;
                }
                String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
                if (token == null) {
                    callback.onError(new FacebookException("Facebook sign-in answered without a token"));
                    return;
                }
                AccessToken accessToken = new AccessToken(token, data.getStringExtra(EXTRA_USER_ID),
                        new Date(data.getLongExtra(EXTRA_EXPIRES, 0L)));
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }

    /**
     * Only the token is cleared in this stub; the SDK's logOut also clears the current profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions, false);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions, true);
    }

    /**
     * Unlike the SDK, which has Facebook authenticate the user, the answer is built on the device:
     * the user id is the absolute high 64 bits of a name-based UUID of package name, "/" and
     * device account, modulo 10^15, and the token is "EAA" plus the dashless name-based UUID of
     * the id and "/token", so one install always gets the same pair.
     */
    private void logIn(Activity activity, Collection<String> permissions, boolean publish) {
        Context app = FacebookSdk.isInitialized() ? FacebookSdk.getApplicationContext() : activity.getApplicationContext();
        String account = deviceAccount(app);
        String appId = app.getPackageName();
        String userId = String.valueOf(Math.abs(UUID.nameUUIDFromBytes((appId + "/" + account).getBytes()).getMostSignificantBits()) % 1_000_000_000_000_000L);
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_TOKEN, "EAA" + UUID.nameUUIDFromBytes((userId + "/token").getBytes()).toString().replace("-", ""));
        intent.putExtra(EXTRA_EXPIRES, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        intent.putExtra(EXTRA_PUBLISH, publish);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /** A random id made once per device and kept, standing for the Facebook account signed in on the device. */
    static String deviceAccount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("facebook_signin_standin", Context.MODE_PRIVATE);
        String account = preferences.getString("account", null);
        if (account == null) {
            account = UUID.randomUUID().toString();
            preferences.edit().putString("account", account).apply();
        }
        return account;
    }
}
