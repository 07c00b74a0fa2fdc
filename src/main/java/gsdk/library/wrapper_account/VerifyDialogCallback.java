/*
 * Success and failure arrive through separate methods that carry the same pair: a code and a JSON
 * object.
 */
package gsdk.library.wrapper_account;

import org.json.JSONObject;

/** The outcome of a captcha dialog (AccountSdk.showVerifyDialog): the code and the dialog's data. */
public interface VerifyDialogCallback {
    void onSuccess(int code, JSONObject json);

    void onFail(int code, JSONObject json);
}
