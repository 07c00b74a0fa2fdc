/*
 * Writes debug and error logs through Timber, using the tag "account-platform" whenever the caller
 * passes a null tag. It shows toasts through ToastUtils only when a context is given and the
 * message is non-empty. init stores the context that the authorize-result helpers onSuccess and
 * onError use for their toasts. Until init runs, that context is null, so those toasts are
 * skipped, but the log line under "AuthorizeFramework" is still written.
 */
package gsdk.library.tt_sdk_account_impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.sdk.module.utils.ToastUtils;

import timber.log.Timber;

public class AccountLogger {

    private static final String LOG_TAG = "account-platform";

    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    public static void d(String log) {
        d(null, log);
    }

    public static void d(String tag, String log) {
        tag = (tag == null ? LOG_TAG : tag);
        Timber.tag(tag).d(log);
    }

    public static void e(String log) {
        e(null, log);
    }

    public static void e(String tag, String log) {
        tag = (tag == null ? LOG_TAG : tag);
        Timber.tag(tag).e(log);
    }

    public static void showToast(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(context, msg);
        }
    }

    private static void showToastMessage(String msg) {
        showToast(appContext, msg);
    }

    private static void logAuthorizeEvent(String event) {
        Timber.tag("AuthorizeFramework").d(event);
    }

    public static void onSuccess(Bundle bundle) {
        StringBuilder strBuilder = new StringBuilder();
        // Each entry becomes key=value followed by a comma, so a bundle holding code=0 yields
        // "code=0," with a trailing comma. The order follows the bundle's key set.
        for (String key : bundle.keySet()) {
            strBuilder.append(key + "=" + bundle.get(key) + ",");
        }
        showToastMessage(strBuilder.toString());
        logAuthorizeEvent(strBuilder.toString());
    }

    public static void onError(String errCode) {
        showToastMessage(("error " + errCode));
        logAuthorizeEvent(errCode);
    }
}
