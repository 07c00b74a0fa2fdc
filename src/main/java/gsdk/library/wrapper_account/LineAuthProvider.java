/*
 * Supplies LineAuthenticator instances bound to the stored appKey, which the authenticator uses as
 * its LINE channel id; createService makes one per call, and init registers one under
 * LineAuthService.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

public class LineAuthProvider implements ServiceFactory<LineAuthService>, ServiceInitializer<LineAuthService> {
    String appKey;

    public LineAuthProvider(String str) {
        this.appKey = str;
    }

    @Override
    public LineAuthService createService(Context context) {
        return new LineAuthenticator(this.appKey);
    }

    @Override
    public void init(Context context) {
        ServiceManager2.registerService(LineAuthService.class, new LineAuthenticator(this.appKey));
    }
}
