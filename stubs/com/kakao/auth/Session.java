package com.kakao.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.kakao.util.exception.KakaoException;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Kakao SDK's session (the Kakao SDK is not used here): a plain local sign-in.
 * open starts the login screen for a result (request code REQUEST_CODE) with an intent that already
 * holds the answer for the device's Kakao account (a token made from the app and a device account
 * id kept in preferences, valid 12 hours); handleActivityResult opens the session on RESULT_OK with
 * a token and tells the callbacks; another answer fails the opening.
 */
public class Session {
    public static final int REQUEST_CODE = 0xBEEF;
    public static final String ACTION_SIGN_IN = "com.kakao.auth.SIGN_IN";
    public static final String EXTRA_TOKEN = "com.kakao.auth.token";
    public static final String EXTRA_EXPIRES_AT = "com.kakao.auth.expires_at";
    static final long TOKEN_LIFETIME_MS = 12L * 3600 * 1000;

    private static volatile Session current;

    private final Context context;
    private final List<ISessionCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * The token lives only in memory here, so each new process starts closed, whereas Kakao's SDK
     * keeps the session's token on the device.
     */
    private volatile TokenInfo tokenInfo;

    private Session(Context context) {
        this.context = context;
    }

    static void initialize(Context context) {
        current = new Session(context.getApplicationContext());
    }

    public static Session getCurrentSession() {
        return current;
    }

    public void addCallback(ISessionCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isOpened() {
        TokenInfo token = tokenInfo;
        return token != null && token.getExpiresAtMillis() > System.currentTimeMillis();
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public void close() {
        tokenInfo = null;
    }

    /**
     * authType is ignored here, whereas Kakao's SDK uses it to choose between signing in through
     * KakaoTalk and a Kakao account page, and gets the token from its server.
     */
    public void open(AuthType authType, Activity activity) {
        SharedPreferences preferences = context.getSharedPreferences("kakao_signin_standin", Context.MODE_PRIVATE);
        String account = preferences.getString("account", null);
        if (account == null) {
            account = UUID.randomUUID().toString();
            preferences.edit().putString("account", account).apply();
        }
        Intent intent = new Intent(ACTION_SIGN_IN)
                .putExtra(EXTRA_TOKEN, UUID.nameUUIDFromBytes((context.getPackageName() + "/" + account + "/token").getBytes()).toString().replace("-", ""))
                .putExtra(EXTRA_EXPIRES_AT, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (resultCode != Activity.RESULT_OK || token == null) {
            tokenInfo = null;
            for (ISessionCallback callback : callbacks) {
                callback.onSessionOpenFailed(new KakaoException(resultCode != Activity.RESULT_OK
                        ? "CANCELED_OPERATION" : "AUTHORIZATION_FAILED"));
            }
            return true;
        }
        tokenInfo = new TokenInfo(token, data.getLongExtra(EXTRA_EXPIRES_AT, 0L));
        for (ISessionCallback callback : callbacks) {
            callback.onSessionOpened();
        }
        return true;
    }
}
