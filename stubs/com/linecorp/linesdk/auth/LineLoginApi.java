package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;

import java.util.UUID;

/**
 * Stand-in for the LINE SDK's login API (the SDK is not used here): a plain local sign-in. The login
 * intent already holds the answer for the device's LINE account on the channel (a token made from
 * the channel id and a device account id kept in preferences); the sign-in screen
 * returns it as its result data. The result read from the data: a token is SUCCESS, a data marked
 * cancelled (or none) is CANCEL, a channel id missing from the request is INTERNAL_ERROR.
 */
public final class LineLoginApi {
    public static final String ACTION_SIGN_IN = "com.linecorp.linesdk.SIGN_IN";
    public static final String EXTRA_CHANNEL_ID = "com.linecorp.linesdk.channel_id";
    public static final String EXTRA_TOKEN = "com.linecorp.linesdk.token";
    public static final String EXTRA_CANCELLED = "com.linecorp.linesdk.cancelled";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        if (channelId != null && !channelId.isEmpty()) {
            SharedPreferences preferences = context.getApplicationContext()
                    .getSharedPreferences("line_signin_standin", Context.MODE_PRIVATE);
            String account = preferences.getString("account", null);
            if (account == null) {
                account = UUID.randomUUID().toString();
                preferences.edit().putString("account", account).apply();
            }
            // The token here is "line." followed by 32 hex digits derived on the device, whereas
            // the LINE SDK gets the access token from LINE's server.
            intent.putExtra(EXTRA_TOKEN, "line." + UUID.nameUUIDFromBytes((channelId + "/" + account + "/token").getBytes()).toString().replace("-", ""));
        }
        return intent;
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null || intent.getBooleanExtra(EXTRA_CANCELLED, false)) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, new LineApiError("cancelled"));
        }
        String token = intent.getStringExtra(EXTRA_TOKEN);
        if (token == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null,
                    new LineApiError("no channel id in the login request"));
        }
        LineAccessToken accessToken = new LineAccessToken(token);
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineCredential(accessToken), null);
    }

}
