/*
 * Extends the passport user with three display fields read from the user data after the base
 * extraction.
 */
package gsdk.library.wrapper_account;

import org.json.JSONObject;

/** A passport user with the account's name, screen name and avatar ("name", "screen_name", "avatar_url"). */
public class PassportAccountInfo extends UserInfo {
    public String screenName;
    private String userName;
    private String avatarUrl;

    public PassportAccountInfo(JSONObject userModel, JSONObject extra) {
        super(userModel, extra);
    }

    @Override
    public void extract() throws Exception {
        // Base fields are read first; if that throws, none of these are set.
        super.extract();
        JSONObject data = getUserData();
        // The name falls back to "username", and to an empty string when both are missing.
        userName = data.optString("name", data.optString("username"));
        screenName = data.optString("screen_name");
        avatarUrl = data.optString("avatar_url");
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
