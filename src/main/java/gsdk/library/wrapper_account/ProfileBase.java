/*
 * Fetches a third-party profile after authorization. onSuccess looks up the DelegateFactory
 * registered for the current platform, has it build a profile delegate around this object, and
 * hands that delegate the Bundle. The delegate answers through a ProfileResultCallback, which
 * forwards to onProfileSuccess or onProfileError. An authorization failure is turned into a failed
 * ProfileResult carrying the platform's error code and message.
 */
package gsdk.library.wrapper_account;

import android.content.Context;
import android.os.Bundle;

public abstract class ProfileBase extends AccountBase implements ProfileCallback2 {

    protected InformationApi informationApi;

    ProfileBase(Context context, String accountDomain, String productId) {
        super(context, accountDomain, productId);
        this.informationApi = AccountApiFactory.createInformationAPI(context);
    }

    @Override
    public void onSuccess(Bundle bundle) {

        final AccountDelegate.DelegateFactory factory = delegateMap.get(platform);
        // When no factory is registered for the platform, nothing is fetched and no callback
        // fires.
        if (factory != null) {
            AccountDelegate delegate = factory.createProfile(this);
            delegate.fetchProfile(bundle);
        }
    }

    @Override
    public void onError(AuthError error) {
        ProfileResult profileResult = new ProfileResult(false, 10025);
        // If platformErrorCode is null or not an integer, error stays 0.
        try {
            profileResult.error = Integer.parseInt(error.platformErrorCode);
        } catch (NumberFormatException e) {
            // error stays 0
        }
        profileResult.errorMsg = error.platformErrorMsg;
        profileResult.mDetailErrorMsg = error.platformErrorMsg;
        onProfileError(profileResult);
    }

    public class ProfileResultCallback extends ProfileCallback {

        protected ProfileResultCallback() {}

        @Override
        public void onSuccess(ProfileResult profileResult) {
            ProfileBase.this.onProfileSuccess(profileResult);
        }

        @Override
        public void onError(ProfileResult profileResult, int errorCode) {
            ProfileBase.this.onProfileError(profileResult);
        }
    }
}
