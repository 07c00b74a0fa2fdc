/*
 * Overrides only two hooks of SsoTokenNoExpiryDelegate: where the token is read from the sign-in
 * bundle and which extra fields accompany it. Factory lets LoginApi2, BindApi and ProfileBase each
 * get this delegate around themselves.
 */
package gsdk.library.wrapper_account;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The exchange step of an OAuth 1.0a platform (Twitter): the bundle's auth_token goes as the access
 * token and its secret as access_token_secret; the token does not expire (0). Otherwise the flow of
 * SsoTokenNoExpiryDelegate.
 */
class OAuthTokenSecretDelegate extends SsoTokenNoExpiryDelegate {

    OAuthTokenSecretDelegate(LoginApi2 login) {
        super(login);
    }

    OAuthTokenSecretDelegate(BindApi bind) {
        super(bind);
    }

    OAuthTokenSecretDelegate(ProfileBase profile) {
        super(profile);
    }

    @Override
    void readToken(Bundle bundle) {
        // The token key here is "auth_token", not the access_token that other platforms put in the
        // bundle.
        accessToken = bundle.getString("auth_token");
    }

    @Override
    Map<String, String> extra(Bundle bundle) {
        Map<String, String> extra = new HashMap<>();
        // A bundle without "secret" puts a null value, which HashMap accepts.
        extra.put("access_token_secret", bundle.getString("secret"));
        return extra;
    }

    /**
     * One factory serves login, bind and profile by wrapping whichever caller it is given.
     */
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
