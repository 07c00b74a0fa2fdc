package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Google Sign-In's entry (Play services are not used here): the client, and the
 * account read from the sign-in screen's result data (no data, or data without an account id, is
 * the cancel status 12501).
 */
public final class GoogleSignIn {
    static final String EXTRA_ID = "googleSignInAccount.id";
    static final String EXTRA_ID_TOKEN = "googleSignInAccount.idToken";
    static final String EXTRA_SERVER_AUTH_CODE = "googleSignInAccount.serverAuthCode";
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        if (id == null) {
            source.setException(new ApiException(SIGN_IN_CANCELLED, "sign in cancelled"));
        } else {
            source.setResult(new GoogleSignInAccount(id, data.getStringExtra(EXTRA_ID_TOKEN),
                    data.getStringExtra(EXTRA_SERVER_AUTH_CODE)));
        }
        return source.getTask();
    }
}
