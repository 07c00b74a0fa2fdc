/*
 * Sends only the Bundle's access_token, with an expiry of 0, plus whatever extra(bundle) returns,
 * to the login, bind and profile APIs. Each operation acts only if the constructor set its owner
 * field. It then builds a callback as an inner instance of that owner and starts the request.
 * Cancelling a flow cancels its pending callback and nulls both the callback and the owner, so
 * later calls do nothing. readToken and extra are package-private and not final, so subclasses can
 * read more of the Bundle.
 */
package gsdk.library.wrapper_account;

import android.os.Bundle;

import java.util.Map;

class SsoTokenNoExpiryDelegate extends AccountDelegate {

    /**
     * Visible across the package, unlike the other fields; readToken sets it, and it is null if
     * the Bundle lacks access_token.
     */
    String accessToken;
    private LoginApi2.LoginCallback loginTask;
    private BindApi.BindCallback2 bindTask;
    private ProfileBase.ProfileResultCallback profileTask;

    SsoTokenNoExpiryDelegate(BindApi login) {
        super(login);
    }

    SsoTokenNoExpiryDelegate(LoginApi2 login) {
        super(login);
    }

    SsoTokenNoExpiryDelegate(ProfileBase profile) {
        super(profile);
    }

    void readToken(Bundle bundle) {
        accessToken = bundle.getString("access_token");
    }

    /** The platform's extra parameters of the exchange; none here. */
    Map<String, String> extra(Bundle bundle) {
        // This null map is passed straight to each API call below.
        return null;
    }

    @Override
    void login(Bundle bundle) {
        if (loginApi != null) {
            readToken(bundle);
            loginTask = loginApi.new LoginCallback();
            // 0 is passed where SsoTokenDelegate passes the bundle's expires_in.
            loginApi.accountApi.ssoWithAccessTokenLogin(loginApi.platformAppId, loginApi.platform, accessToken, 0, extra(bundle), loginTask);
        }
    }

    @Override
    void bind(Bundle bundle) {
        if (bindApi != null) {
            readToken(bundle);
            bindTask = bindApi.new BindCallback2();
            bindApi.accountApi.ssoWithAccessTokenBind(bindApi.platformAppId, bindApi.platform, accessToken, 0, extra(bundle), bindTask);
        }
    }

    @Override
    void fetchProfile(Bundle bundle) {
        if (profileApi != null) {
            readToken(bundle);
            profileTask = profileApi.new ProfileResultCallback();
            profileApi.informationApi.getOauthProfileByAccessToken(profileApi.platformAppId, profileApi.platform, accessToken, 0,
                    extra(bundle), profileTask);
        }
    }

    @Override
    void cancelLogin() {
        if (loginTask != null) {
            loginTask.cancel();
            loginTask = null;
        }
        // Clearing loginApi turns any later login call on this delegate into a no-op.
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
     * Stateless: each call returns a fresh delegate bound to a single owner.
     */
    static class SsoTokenNoExpiryFactory implements DelegateFactory {

        @Override
        public AccountDelegate createLogin(LoginApi2 login) {
            return new SsoTokenNoExpiryDelegate(login);
        }

        @Override
        public AccountDelegate createBind(BindApi bind) {
            return new SsoTokenNoExpiryDelegate(bind);
        }

        @Override
        public AccountDelegate createProfile(ProfileBase profile) {
            return new SsoTokenNoExpiryDelegate(profile);
        }
    }
}
