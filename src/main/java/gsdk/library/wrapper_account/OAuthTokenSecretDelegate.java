package gsdk.library.wrapper_account;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The exchange step of an OAuth 1.0a platform (Twitter): the bundle's auth_token goes as the access
 * token and its secret as access_token_secret; the token does not expire (0).
 */
class OAuthTokenSecretDelegate extends AccountDelegate {
    private LoginApi2.LoginCallback loginTask;
    private BindApi.BindCallback2 bindTask;
    private ProfileBase.ProfileResultCallback profileTask;

    OAuthTokenSecretDelegate(LoginApi2 login) {
        super(login);
    }

    OAuthTokenSecretDelegate(BindApi bind) {
        super(bind);
    }

    OAuthTokenSecretDelegate(ProfileBase profile) {
        super(profile);
    }

    private static Map<String, String> secret(Bundle bundle) {
        Map<String, String> extra = new HashMap<>();
        extra.put("access_token_secret", bundle.getString("secret"));
        return extra;
    }

    @Override
    void login(Bundle bundle) {
        if (loginApi != null) {
            loginTask = loginApi.new LoginCallback();
            loginApi.accountApi.ssoWithAccessTokenLogin(loginApi.platformAppId, loginApi.platform,
                    bundle.getString("auth_token"), 0, secret(bundle), loginTask);
        }
    }

    @Override
    void bind(Bundle bundle) {
        if (bindApi != null) {
            bindTask = bindApi.new BindCallback2();
            bindApi.accountApi.ssoWithAccessTokenBind(bindApi.platformAppId, bindApi.platform,
                    bundle.getString("auth_token"), 0, secret(bundle), bindTask);
        }
    }

    @Override
    void fetchProfile(Bundle bundle) {
        if (profileApi != null) {
            profileTask = profileApi.new ProfileResultCallback();
            profileApi.informationApi.getOauthProfileByAccessToken(profileApi.platformAppId, profileApi.platform,
                    bundle.getString("auth_token"), 0, secret(bundle), profileTask);
        }
    }

    @Override
    void cancelLogin() {
        if (loginTask != null) {
            loginTask.cancel();
            loginTask = null;
        }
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

    static class Factory implements DelegateFactory {
        @Override
        public AccountDelegate createLogin(LoginApi2 login) {
            return new OAuthTokenSecretDelegate(login);
        }

        @Override
        public AccountDelegate createBind(BindApi bind) {
            return new OAuthTokenSecretDelegate(bind);
        }

        @Override
        public AccountDelegate createProfile(ProfileBase profile) {
            return new OAuthTokenSecretDelegate(profile);
        }
    }
}
