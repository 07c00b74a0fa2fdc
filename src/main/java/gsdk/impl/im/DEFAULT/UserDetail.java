/*
 * One user's profile. UserRequestManager builds it from a Profile: nick name, portrait, basic ext
 * info and detail ext info, in that order.
 */
package gsdk.impl.im.DEFAULT;

/**
 * A user's profile as the IM server gives it.
 */
public class UserDetail {
    private final String userName;
    private final String avatar;
    private final String description;
    private final String extra;

    public UserDetail(String userName, String avatar, String description, String extra) {
        this.userName = userName;
        this.avatar = avatar;
        this.description = description;
        this.extra = extra;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public String getExtra() {
        return extra;
    }
}
