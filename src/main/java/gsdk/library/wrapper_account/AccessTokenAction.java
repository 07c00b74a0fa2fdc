/*
 * Reads an access token, user id and expiry from a Bundle and hands the token and expiry to a
 * single-sign-on login, bind or OAuth profile request. Each request goes to the API object the
 * delegate holds and uses a new callback created as an inner instance of that API. Each cancel
 * method cancels its stored callback, if any, and clears that API reference, so later calls of the
 * same operation do nothing. ActionFactory wraps whichever API it is given.
 */
package gsdk.library.wrapper_account;

import android.os.Bundle;

class AccessTokenAction extends AccountDelegate {

    /**
     * Kept so the matching cancel method can reach the request in flight; each new call replaces
     * it.
     */
    private LoginApi2.LoginCallback loginCallback;
    private BindApi.BindCallback2 bindCallback;
    private ProfileBase.ProfileResultCallback profileCallback;

    private String accessToken;
    private String userId;
    private long expiresIn;

    AccessTokenAction(LoginApi2 apiProxy) {
        super(apiProxy);
    }

    AccessTokenAction(BindApi apiProxy) {
        super(apiProxy);
    }

    AccessTokenAction(ProfileBase apiProxy) {
        super(apiProxy);
    }
    
    /**
     * Missing keys yield null for the strings and 0 for expires_in, following Bundle's defaults.
     */
    private void readToken(Bundle bundle) {
        accessToken = bundle.getString("access_token");
        userId = bundle.getString("user_id");
        expiresIn = bundle.getLong("expires_in");
    }

    @Override
    void login(Bundle bundle) {
        // Does nothing when no login API is held, including after cancelLogin has cleared it.
        if (null != loginApi) {
            readToken(bundle);
            loginCallback = loginApi.new LoginCallback();
            loginApi.accountApi.ssoWithAccessTokenLogin(loginApi.platformAppId, loginApi.platform, accessToken, expiresIn, null, loginCallback);
        }
    }

    @Override
    void bind(Bundle bundle) {
        if (null != bindApi) {
            readToken(bundle);
            bindCallback = bindApi.new BindCallback2();
            bindApi.accountApi.ssoWithAccessTokenBind(bindApi.platformAppId, bindApi.platform, accessToken, expiresIn, null, bindCallback);
        }
    }

    @Override
    void fetchProfile(Bundle bundle) {
        if (null != profileApi) {
            readToken(bundle);
            profileCallback = profileApi.new ProfileResultCallback();
            profileApi.informationApi.getOauthProfileByAccessToken(profileApi.platformAppId, profileApi.platform, accessToken, expiresIn, null, profileCallback);
        }
    }

    @Override
    void cancelLogin() {
        // Cancel first, then drop the callback so a second cancelLogin does not cancel it again.
        if (null != loginCallback) {
            loginCallback.cancel();
            loginCallback = null;
        }
        loginApi = null;
    }

    @Override
    void cancelBind() {
        if (null != bindCallback) {
            bindCallback.cancel();
            bindCallback = null;
        }
        bindApi = null;
    }

    @Override
    void cancelProfile() {
        if (null != profileCallback) {
            profileCallback.cancel();
            profileCallback = null;
        }
        profileApi = null;
    }

    /**
     * Every method returns the same class; the API passed in decides which operation the delegate
     * can serve.
     */
    static class ActionFactory implements DelegateFactory {

        @Override
        public AccountDelegate createLogin(LoginApi2 apiProxy) {
            return new AccessTokenAction(apiProxy);
        }

        @Override
        public AccountDelegate createBind(BindApi apiProxy) {
            return new AccessTokenAction(apiProxy);
        }

        @Override
        public AccountDelegate createProfile(ProfileBase apiProxy) {
            return new AccessTokenAction(apiProxy);
        }

    }

}
