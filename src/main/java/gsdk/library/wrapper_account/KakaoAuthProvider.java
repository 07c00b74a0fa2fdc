/*
 * Supplies KakaoAuthenticator instances from a context: createService makes a new one for each
 * call, and init registers one under KakaoAuthService with ServiceManager2.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

public class KakaoAuthProvider implements ServiceFactory<KakaoAuthService>, ServiceInitializer<KakaoAuthService> {
    @Override
    public KakaoAuthService createService(Context context) {
        return new KakaoAuthenticator(context);
    }

    @Override
    public void init(Context context) {
        ServiceManager2.registerService(KakaoAuthService.class, new KakaoAuthenticator(context));
    }
}
