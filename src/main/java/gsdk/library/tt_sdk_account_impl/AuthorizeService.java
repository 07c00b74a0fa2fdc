/*
 * Enum of the third-party login types the account screens list. Each constant carries a drawable
 * id, a display name and a numeric user type. The nested callbacks are how an authorisation
 * reports back to callers such as LoginHelper.
 */
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

/**
 * The third-party login types that the account screens offer (AccountTypeMapper.getLoginTypes), each with
 * its icon, its shown name and its user type, and the callbacks of an authorisation with one of them.
 */
public enum AuthorizeService {
    /**
     * The third argument is what getUserType returns, and values() yields the constants in this
     * order.
     */
    Facebook(R.drawable.icon_facebook, "Facebook", 6),
    Gmail(R.drawable.icon_google, "Google", 5),
    Line(R.drawable.icon_line, "LINE", 8),
    Twitter(R.drawable.icon_twitter, "Twitter", 7),
    Kakao(R.drawable.icon_kakao, "Kakao", 9),
    VK(R.drawable.icon_vk, "VK", 10);

    private final int icon;
    /**
     * This field does not replace Enum.name(): getName returns this display text, while name()
     * still returns the constant's identifier.
     */
    private final String name;
    private final int userType;

    AuthorizeService(int icon, String name, int userType) {
        this.icon = icon;
        this.name = name;
        this.userType = userType;
    }

    /** The user type of the platform (see AccountTypeMapper). */
    public int getUserType() {
        return userType;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    /** The result of a login with a third-party type: the base account's answer, or the error. */
    public interface LoginTypeCallback {
        void onSuccess(UserInfoResponse response);

        void onFailed(int errorCode, String errorMsg, String failResponse);
    }

    /** An authorisation alone: the callback gets the authorised account's data and no login follows. */
    public interface AuthorizeCallback extends LoginTypeCallback {
    }
}
