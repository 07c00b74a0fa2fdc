/*
 * Defines platform sign-in: init prepares the providers, authorize starts a login, and
 * onActivityResult must receive the activity result so the pending login can finish; both bind
 * variants default to doing nothing.
 */
package gsdk.library.tt_sdk_account_impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.sdk.module.callback.BindCallback;

public interface Authorizer {

    void init(Context context);

    void authorize(Activity activity, LoginPlatform platform, AuthorizeService.LoginTypeCallback callback, String localUserId);

    default void authorize(Activity activity, LoginPlatform platform, AuthorizeService.LoginTypeCallback callback, String localUserId, boolean isBind) {
    }

    default void authorizeForBind(Activity activity, LoginPlatform platform, BindCallback callback) {
    }

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
