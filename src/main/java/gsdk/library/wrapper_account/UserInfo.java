/*
 * The constructors only store the two objects; nothing is read until extract fills the user id and
 * the bind map, so before it getUserId gives 0 and getBindMap an empty map.
 */
package gsdk.library.wrapper_account;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A passport user read from an answer: the user object ("data") and the whole answer ("raw").
 * extract reads the user id and the bindings ("connects": platform, nickname) from the user object.
 */
public class UserInfo {
    private JSONObject userData;
    private JSONObject rawData;
    private long userId;
    private final Map<String, BindInfo2> bindMap = new LinkedHashMap<>();

    public UserInfo() {
    }

    public UserInfo(JSONObject userModel) {
        this(userModel, null);
    }

    public UserInfo(JSONObject userModel, JSONObject extra) {
        this.userData = userModel;
        this.rawData = extra;
    }

    public void extract() throws Exception {
        JSONObject data = getUserData();
        // A missing or non-numeric user_id yields 0.
        userId = data.optLong("user_id", 0L);
        bindMap.clear();
        JSONArray connects = data.optJSONArray("connects");
        if (connects != null) {
            for (int i = 0; i < connects.length(); i++) {
                JSONObject connect = connects.optJSONObject(i);
                if (connect != null) {
                    String platform = connect.optString("platform");
                    // Keyed by platform: a second connect of the same platform overwrites the
                    // first but keeps its place in the LinkedHashMap order. The name is
                    // platform_screen_name, else nickname, else "" when neither is present; a
                    // missing platform gives the key "".
                    bindMap.put(platform, new BindInfo2(platform, connect.optString("platform_screen_name",
                            connect.optString("nickname"))));
                }
            }
        }
    }

    public long getUserId() {
        return userId;
    }

    public Map<String, BindInfo2> getBindMap() {
        return bindMap;
    }

    /** The whole answer the user came in (the user object when none was given). */
    public JSONObject getRawData() {
        return rawData != null ? rawData : userData;
    }

    public JSONObject getUserData() {
        // Returns a fresh empty object each time no user object was given, so changes made to it
        // are not kept.
        return userData != null ? userData : new JSONObject();
    }
}
