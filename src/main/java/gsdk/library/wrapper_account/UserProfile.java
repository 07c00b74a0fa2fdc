/*
 * UserInfo subclass that adds a user name, avatar URL and description from user JSON. These fields
 * are filled either by extract, which reads getUserData after the parent extraction, or by the
 * nested parser, which reads the JSON object it is given directly.
 */
package gsdk.library.wrapper_account;

import org.json.JSONObject;

public class UserProfile extends UserInfo {
    public String avatarUrl;
    public String description;
    public String userName;

    public String getDescription() {
        return description;
    }

    public UserProfile() {
    }

    public UserProfile(JSONObject userModel) {
        super(userModel);
    }

    public UserProfile(JSONObject userModel, JSONObject extra) {
        super(userModel, extra);
    }

    @Override
    public void extract() throws Exception {
        // The parent extraction runs before populate, so the fields it sets are in place first.
        super.extract();
        populate(this, getUserData());
    }

    private static void populate(UserProfile profile, JSONObject json) throws Exception {
        // "name" takes precedence over "username", and if neither key exists userName keeps its
        // earlier value. avatar_url and description become empty strings when missing, because
        // optString defaults to "".
        if (json.has("name")) {
            profile.userName = json.optString("name");
        } else if (json.has("username")) {
            profile.userName = json.optString("username");
        }
        profile.avatarUrl = json.optString("avatar_url");
        profile.description = json.optString("description");
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public static class UserProfileParser implements UserInfoParser{

        @Override
        public UserInfo parseUserInfo(JSONObject userModel) throws Exception {
            UserProfile userProfile = new UserProfile(userModel);
            // Fills the fields from userModel itself, not from getUserData, and does not call
            // extract.
            populate(userProfile, userModel);
            return userProfile;
        }

        @Override
        public UserInfo parseUserInfo(JSONObject userModel, JSONObject extra) throws Exception {
            UserProfile userProfile = new UserProfile(userModel, extra);
            populate(userProfile, userModel);
            return userProfile;
        }
    }
}
