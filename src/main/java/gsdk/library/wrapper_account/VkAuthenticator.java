/*
 * Runs VK login by passing the requested scopes, plus offline access, to VK.login and returning a
 * handler that feeds activity results back to the SDK. The authorize overload without a scope list
 * defaults to the WALL scope. In the handler, a successful login becomes a Bundle of token fields.
 * A failure becomes an AuthError whose platform code is the SDK's failure code, and code 1 is
 * marked as a cancel.
 */
package gsdk.library.wrapper_account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VkAuthenticator implements VkAuthService {
    private static final String CANCEL_MESSAGE = "Cancel";
    private static final String UNKNOWN_MESSAGE = "Unknown";

    static class VkResultHandler implements VkAuthService.AuthResultHandler {
        AuthCallback callback;

        public VkResultHandler(AuthCallback authCallback) {
            this.callback = authCallback;
        }

        @Override
        public void onActivityResult(int i, int i2, Intent intent) {
            // A null result intent is replaced with an empty Intent so that the SDK call always
            // receives one.
            VK.onActivityResult(i, i2, intent == null ? new Intent() : intent, new VKAuthCallback() {

                @Override
                public void onLogin(@NotNull VKAccessToken vKAccessToken) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone_access_key", vKAccessToken.getPhoneAccessKey());
                    bundle.putString("phone", vKAccessToken.getPhone());
                    bundle.putString("access_token", vKAccessToken.getAccessToken());
                    bundle.putLong("created", vKAccessToken.getCreated());
                    bundle.putString("email", vKAccessToken.getEmail());
                    bundle.putString("secret", vKAccessToken.getSecret());
                    // user_id is added only when the token has a user id, so readers of the Bundle
                    // must handle the key being absent.
                    if (vKAccessToken.getUserId() != null) {
                        bundle.putInt("user_id", vKAccessToken.getUserId().intValue());
                    }
                    VkResultHandler.this.callback.onSuccess(bundle);
                }

                @Override
                public void onLoginFailed(int i) {
                    AuthError authError = new AuthError();
                    authError.platformErrorCode = String.valueOf(i);
                    // For example, failure code 1 gives isCancel true with the message Cancel,
                    // while code 2 gives platform code "2" with the message Unknown.
                    if (i == 1) {
                        authError.isCancel = true;
                        authError.platformErrorMsg = VkAuthenticator.CANCEL_MESSAGE;
                        VkResultHandler.this.callback.onError(authError);
                        return;
                    }
                    authError.platformErrorMsg = VkAuthenticator.UNKNOWN_MESSAGE;
                    VkResultHandler.this.callback.onError(authError);
                }
            });
        }
    }

    @Override
    public VkAuthService.AuthResultHandler authorize(Activity activity, AuthCallback authCallback) {
        return authorize(activity, Arrays.asList(VkAuthService.Scope.WALL), authCallback);
    }

    @Override
    public VkAuthService.AuthResultHandler authorize(Activity activity, List<VkAuthService.Scope> list, AuthCallback authCallback) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            // Scopes are mapped by enum constant name, so each VkAuthService.Scope name must also
            // exist in VKScope, or valueOf throws IllegalArgumentException.
            arrayList.add(VKScope.valueOf(list.get(i).name()));
        }
        // OFFLINE is appended after the mapped scopes on every call, whatever the caller's list
        // contains.
        arrayList.add(VKScope.OFFLINE);
        VK.login(activity, arrayList);
        return new VkResultHandler(authCallback);
    }
}
