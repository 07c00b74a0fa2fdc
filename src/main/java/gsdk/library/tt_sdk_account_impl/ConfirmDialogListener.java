/*
 * Callback contract for a confirm dialog, with one method for each button outcome.
 */
package gsdk.library.tt_sdk_account_impl;

public interface ConfirmDialogListener {

    void onCancel();

    void onConfirm();
}
