/*
 * Supplies a GoogleAuthenticator built from the stored app key: createService makes a new one for
 * each call, and init registers one under GoogleAuthService with ServiceManager2.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

public class AccountServiceProvider2 implements ServiceFactory<GoogleAuthService>, ServiceInitializer<GoogleAuthService> {
    String appKey;

    public AccountServiceProvider2(String str) {
        this.appKey = str;
    }

    @Override
    public GoogleAuthService createService(Context context) {
        return new GoogleAuthenticator(context, this.appKey);
    }

    @Override
    public void init(Context context) {
        ServiceManager2.registerService(GoogleAuthService.class, new GoogleAuthenticator(context, this.appKey));
    }
}
