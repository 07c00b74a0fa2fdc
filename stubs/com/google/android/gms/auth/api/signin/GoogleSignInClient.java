package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

/**
 * Stand-in for Google Sign-In's client (Play services are not used here): a plain local sign-in.
 * The sign-in intent already holds the answer for the device's Google account (id made from a
 * device account id kept in preferences; an id token for the client id asked with requestIdToken,
 * a one-time server auth code for the one asked with requestServerAuthCode); the sign-in screen returns
 * it as its result data. Nothing stays signed in here, so signOut has nothing to forget.
 */
public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public Intent getSignInIntent() {
        SharedPreferences preferences = context.getSharedPreferences("google_signin_standin", Context.MODE_PRIVATE);
        String account = preferences.getString("account", null);
        if (account == null) {
            account = UUID.randomUUID().toString();
            preferences.edit().putString("account", account).apply();
        }
        // Made on the device, unlike Google Sign-In: the id is the absolute high 64 bits of a
        // name-based UUID of the kept account, modulo 10^18, and the id token below is no signed
        // JWT.
        String id = String.valueOf(Math.abs(UUID.nameUUIDFromBytes(account.getBytes()).getMostSignificantBits())
                % 1_000_000_000_000_000_000L);
        Intent intent = new Intent(ACTION_SIGN_IN).putExtra(GoogleSignIn.EXTRA_ID, id);
        if (options.idTokenClientId != null) {
            intent.putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "eyJ." + UUID.nameUUIDFromBytes((options.idTokenClientId + "/" + id)
                    .getBytes()).toString().replace("-", ""));
        }
        if (options.serverClientId != null) {
            intent.putExtra(GoogleSignIn.EXTRA_SERVER_AUTH_CODE, "4/" + UUID.randomUUID().toString().replace("-", ""));
        }
        return intent;
    }

    public Task<Void> signOut() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
