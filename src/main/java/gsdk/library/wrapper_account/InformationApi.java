/*
 * Builds the passport's profile request from the platform token and any extra fields, then runs it
 * as an AccountApi2.Task whose builder turns the answer into a ProfileResult. The callback gets
 * that result; the profile is set only when the answer succeeded and its data could be read.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The passport's reading of a platform user's profile by the platform's access token. */
public class InformationApi {
    private final Context context;

    InformationApi(Context context) {
        this.context = context;
    }

    public void getOauthProfileByAccessToken(String platformAppId, String platform, String accessToken, long expiresIn,
                                             Map<String, String> extra, ProfileCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Extras go in first, so the fixed keys below override any extra with the same name.
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("platform_app_id", platformAppId);
        params.put("platform", platform);
        params.put("access_token", accessToken);
        // The lifetime is sent as decimal text, e.g. 3600 becomes "3600".
        params.put("expires_in", String.valueOf(expiresIn));
        new AccountApi2.Task<>(context, AccountApi2.post(ApiUrls.OAUTH_PROFILE, params), callback,
                "passport_oauth_profile", platform, (success, response) -> {
                    ProfileResult result = AccountApi2.fill(new ProfileResult(success, AccountApi2.API_PROFILE), response);
                    // A profile that cannot be read is logged and leaves profile null while the
                    // result still reports success.
                    if (success && response.data != null) {
                        try {
                            UserProfile profile = new UserProfile(response.data, response.raw);
                            profile.extract();
                            result.profile = profile;
                        } catch (Exception e) {
                            AccountLog.log("InformationApi", "unreadable profile: " + e);
                        }
                    }
                    return result;
                }).start();
    }
}
