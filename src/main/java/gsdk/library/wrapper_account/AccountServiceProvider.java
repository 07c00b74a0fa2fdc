/*
 * Builds DefaultAccountService instances either on demand through createService or once through
 * init, which registers the result with ServiceManager2. Both paths share buildService, which
 * picks a constructor based on which fields the chosen provider constructor filled.
 */
package gsdk.library.wrapper_account;

import android.content.Context;
import android.text.TextUtils;

public class AccountServiceProvider implements ServiceFactory<AccountService>, ServiceInitializer<AccountService> {

    public AccountServiceProvider(String appId, String appSecret, String scope) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.scope = scope;
    }

    public AccountServiceProvider(String appId, String scope) {
        this.fallbackAppId = appId;
        this.scope = scope;
    }

    @Override
    public AccountService createService(Context context) {
        return buildService(context);
    }

    @Override
    public void init(Context context) {
        ServiceManager2.registerService(AccountService.class, buildService(context));
    }

    /**
     * A null context yields null, which registerService then ignores. The secret-bearing
     * constructor is used only when appId and appSecret are both non-empty; the two-argument
     * provider constructor leaves them null, so it always uses fallbackAppId.
     */
    private AccountService buildService(Context context) {
        if (context == null) {
            return null;
        }
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret)) {
            return new DefaultAccountService(context.getApplicationContext(), appId, appSecret, scope);
        }
        return new DefaultAccountService(context.getApplicationContext(), fallbackAppId, scope);
    }

    private String appId;
    private String appSecret;
    private String scope;
    private String fallbackAppId;
}
