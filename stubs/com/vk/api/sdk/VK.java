package com.vk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

/**
 * Stand-in for the VK SDK's entry (the VK SDK is not used here): a plain local sign-in. login starts
 * the VK login screen for a result (request code REQUEST_CODE) with an intent that already holds the
 * answer for the device's VK account (user id and token made from the app and a device account id
 * kept in preferences, plus the asked scopes); onActivityResult signs in on RESULT_OK with a token,
 * fails with AUTH_CANCELED (1) on another result code, and answers false for another request code.
 * Before initialize, login fails at once.
 */
public final class VK {
    public static final int REQUEST_CODE = 282;
    public static final String ACTION_SIGN_IN = "com.vk.api.sdk.SIGN_IN";
    public static final String EXTRA_USER_ID = "vk_user_id";
    public static final String EXTRA_TOKEN = "vk_access_token";
    public static final String EXTRA_SECRET = "vk_secret";
    public static final String EXTRA_CREATED = "vk_created";
    public static final String EXTRA_SCOPES = "vk_scopes";
    private static final int AUTH_FAILED = 2;
    private static volatile Context context;

    private VK() {
    }

    /**
     * Reads no app id, where the VK SDK's initialize takes it from the com_vk_sdk_AppId resource
     * and fails without it.
     */
    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * A local intent takes the place of the VK app or web login that the VK SDK opens.
     */
    public static void login(Activity activity, Collection<VKScope> scopes) {
        if (context == null) {
            throw new IllegalStateException("VK is not initialized");
        }
        SharedPreferences preferences = context.getSharedPreferences("vk_signin_standin", Context.MODE_PRIVATE);
        String account = preferences.getString("account", null);
        if (account == null) {
            account = UUID.randomUUID().toString();
            preferences.edit().putString("account", account).apply();
        }
        int userId = (int) (Math.abs(UUID.nameUUIDFromBytes((context.getPackageName() + "/" + account).getBytes())
                .getMostSignificantBits()) % 1_000_000_000L);
        ArrayList<String> names = new ArrayList<>();
        for (VKScope scope : scopes) {
            names.add(scope.name());
        }
        Intent intent = new Intent(ACTION_SIGN_IN)
                .putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_TOKEN, UUID.nameUUIDFromBytes((userId + "/token").getBytes()).toString().replace("-", ""))
                .putExtra(EXTRA_SECRET, UUID.nameUUIDFromBytes((userId + "/secret").getBytes()).toString().replace("-", ""))
                .putExtra(EXTRA_CREATED, System.currentTimeMillis() / 1000L)
                .putStringArrayListExtra(EXTRA_SCOPES, names);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onLoginFailed(VKAuthCallback.AUTH_CANCELED);
            return true;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (token == null) {
            callback.onLoginFailed(AUTH_FAILED);
            return true;
        }
        Integer userId = data.hasExtra(EXTRA_USER_ID) ? data.getIntExtra(EXTRA_USER_ID, 0) : null;
        callback.onLogin(new VKAccessToken(userId, token, data.getStringExtra(EXTRA_SECRET),
                data.getLongExtra(EXTRA_CREATED, 0L), null, null, null));
        return true;
    }
}
