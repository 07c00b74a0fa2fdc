/*
 * Subclasses pass the context, platform app id and platform name, and the constructor builds the
 * passport API from the application context. delegateMap is filled once when the class loads and
 * is shared by all instances. A subclass finds its platform's factory there by name, so a name
 * missing from the map has no delegate.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base of the passport steps after a platform sign-in (LoginApi2, BindApi, ProfileBase): the
 * platform's name and app id on the passport, the passport API, and by platform name the delegate
 * that reads that platform's sign-in bundle (Facebook's token with its expiry time, Kakao's token
 * with its lifetime, Twitter's OAuth 1.0a token and secret, the others' token alone).
 */
public abstract class AccountBase {
    /**
     * Static and concurrent, so every instance on every thread reads one table. Keys must equal
     * the platform string exactly, in lowercase as written below.
     */
    static final Map<String, AccountDelegate.DelegateFactory> delegateMap = new ConcurrentHashMap<>();

    static {
        delegateMap.put("facebook", new AccessTokenAction.ActionFactory());
        delegateMap.put("kakaotalk", new SsoTokenDelegate.SsoTokenFactory());
        delegateMap.put("google", new SsoTokenNoExpiryDelegate.SsoTokenNoExpiryFactory());
        delegateMap.put("line", new SsoTokenNoExpiryDelegate.SsoTokenNoExpiryFactory());
        delegateMap.put("vk", new SsoTokenNoExpiryDelegate.SsoTokenNoExpiryFactory());
        delegateMap.put("twitter", new OAuthTokenSecretDelegate.Factory());
    }

    protected final Context context;
    protected final AccountApi2 accountApi;
    protected final String platformAppId;
    protected final String platform;

    AccountBase(Context context, String platformAppId, String platform) {
        this.context = context.getApplicationContext();
        this.accountApi = AccountApiFactory.createBDAccountApi(this.context);
        this.platformAppId = platformAppId;
        this.platform = platform;
    }
}
