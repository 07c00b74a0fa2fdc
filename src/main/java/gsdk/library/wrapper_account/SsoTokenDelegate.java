/*
 * Runs a login, bind or profile fetch by passing the Bundle's access_token and expires_in to the
 * account or information API of the owner this delegate was built with. Each operation reads the
 * token, creates a callback as an inner instance of that owner so results return to it, and starts
 * the request. Each operation does nothing when its owner field is null. The cancel methods cancel
 * the pending callback and clear both it and the owner, so later calls for that flow are ignored.
 * SsoTokenFactory builds one delegate per flow.
 */
package gsdk.library.wrapper_account;

import android.os.Bundle;

class SsoTokenDelegate extends AccountDelegate {

    private String accessToken;
    private long expireIn;
    private LoginApi2.LoginCallback loginTask;
    private BindApi.BindCallback2 bindTask;
    private ProfileBase.ProfileResultCallback profileTask;

    SsoTokenDelegate(BindApi login) {
        super(login);
    }

    SsoTokenDelegate(LoginApi2 login) {
        super(login);
    }

    SsoTokenDelegate(ProfileBase profile) {
        super(profile);
    }

    private void readToken(Bundle bundle) {
        accessToken = bundle.getString("access_token");
        // A missing expires_in becomes 0, and a missing access_token becomes null.
        expireIn = bundle.getLong("expires_in", 0);
    }

    @Override
    void login(Bundle bundle) {
        if (loginApi != null) {
            readToken(bundle);
            loginTask = loginApi.new LoginCallback();
            loginApi.accountApi.ssoWithAccessTokenLogin(loginApi.platformAppId, loginApi.platform, accessToken, expireIn, null, loginTask);
        }
    }

    @Override
    void bind(Bundle bundle) {
        if (bindApi != null) {
            readToken(bundle);
            bindTask = bindApi.new BindCallback2();
            bindApi.accountApi.ssoWithAccessTokenBind(bindApi.platformAppId, bindApi.platform, accessToken, expireIn, null, bindTask);
        }
    }

    @Override
    void fetchProfile(Bundle bundle) {
        if (profileApi != null) {
            readToken(bundle);
            profileTask = profileApi.new ProfileResultCallback();
            profileApi.informationApi.getOauthProfileByAccessToken(profileApi.platformAppId, profileApi.platform, accessToken, expireIn,
                    null, profileTask);
        }
    }

    @Override
    void cancelLogin() {
        if (loginTask != null) {
            loginTask.cancel();
            loginTask = null;
        }
        // Clearing loginApi makes any later login call a no-op, even if a new Bundle arrives.
        loginApi = null;
    }

    @Override
    void cancelBind() {
        if (bindTask != null) {
            bindTask.cancel();
            bindTask = null;
        }
        bindApi = null;
    }

    @Override
    void cancelProfile() {
        if (profileTask != null) {
            profileTask.cancel();
            profileTask = null;
        }
        profileApi = null;
    }

    /**
     * Stateless: each call returns a new delegate bound to a single owner.
     */
    static class SsoTokenFactory implements DelegateFactory {

        @Override
        public AccountDelegate createLogin(LoginApi2 login) {
            return new SsoTokenDelegate(login);
        }

        @Override
        public AccountDelegate createBind(BindApi bind) {
            return new SsoTokenDelegate(bind);
        }

        @Override
        public AccountDelegate createProfile(ProfileBase profile) {
            return new SsoTokenDelegate(profile);
        }
    }
}
