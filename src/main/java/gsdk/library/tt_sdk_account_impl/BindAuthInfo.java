/*
 * Mutable holder that pairs an AuthorizeService with its bind flag for BindAuthAdapter rows. The
 * no-argument constructor leaves loginType null and isBind false, so loginType must be set before
 * the adapter binds the item.
 */
package gsdk.library.tt_sdk_account_impl;

/**
 * Third-party login type and whether it is bound
 */
public class BindAuthInfo {

    public AuthorizeService loginType;
    public boolean isBind;

    public BindAuthInfo(AuthorizeService loginType, boolean isBind) {
        this.loginType = loginType;
        this.isBind = isBind;
    }

    public BindAuthInfo() {
    }

    @Override
    public String toString() {
        return "BindAuth{" +
                "loginType=" + loginType +
                ", isBind=" + isBind +
                '}';
    }
}
