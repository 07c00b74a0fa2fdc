/*
 * Holds a Serializable user record whose Gson keys differ from the field names: userName maps to
 * name, userId to user_id and sourceOpenUrl to source_open_url.
 */
package gsdk.library.wrapper_share;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareUserInfo implements Serializable {
    @SerializedName("name") private String userName;
    /**
     * A primitive long, so when user_id is absent from the JSON the value stays 0 rather than
     * null.
     */
    @SerializedName("user_id") private long userId;
    @SerializedName("source_open_url") private String sourceOpenUrl;

    public ShareUserInfo() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getSourceOpenUrl() {
        return sourceOpenUrl;
    }

    public void setSourceOpenUrl(String sourceOpenUrl) {
        this.sourceOpenUrl = sourceOpenUrl;
    }
}
