/*
 * Builds the confirm dialog for unbinding: the unbind tip layout with its unbind button relabelled
 * as confirm and a fixed tip message. It routes cancel and confirm taps to a
 * ConfirmDialogListener. It shares its layout with ChangeBindTipDialog and differs only in its
 * labels, message and listener type.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.ui.LifecycleDialog;

import gsdk.library.tt_sdk_account_impl.ConfirmDialogListener;

public class UnbindTipDialog extends LifecycleDialog {

    public UnbindTipDialog(@NonNull Activity activity) {
        super(activity);
    }

    public UnbindTipDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    /**
     * Returns null for a null activity, so callers must check the result before showing it. A null
     * listener leaves both buttons without click handlers.
     */
    public static UnbindTipDialog create(Activity activity, ConfirmDialogListener listener) {
        if (activity != null) {
            UnbindTipDialog dialog = new UnbindTipDialog(activity, R.style.lifecycle_dialog);
            View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_unbind_tip, null);
            Button btnCancel = contentView.findViewById(R.id.btn_cancel);
            Button btnUnBind = contentView.findViewById(R.id.btn_unbind);
            // The unbind button id is kept but its label is replaced, so it acts as the confirm
            // button.
            btnUnBind.setText(activity.getResources().getString(R.string.gsdk_account_confirm));
            TextView messageView = contentView.findViewById(R.id.tv_tip_message);
            messageView.setText(activity.getResources().getString(R.string.gsdk_account_unbind_tip));

            if (listener != null) {
                btnCancel.setOnClickListener((v) -> onCancelClicked(dialog, listener, v));
                btnUnBind.setOnClickListener((v) -> onConfirmClicked(dialog, listener, v));
            }

            dialog.setContentView(contentView);
            return dialog;
        }
        return null;
    }

    private static void onCancelClicked(UnbindTipDialog dialog, ConfirmDialogListener listener, View view) {
        // Each handler calls dismiss first and the listener second, so the listener runs after the
        // dismiss call.
        dialog.dismissLifecycleDialog();

        listener.onCancel();
    }

    private static void onConfirmClicked(UnbindTipDialog dialog, ConfirmDialogListener listener, View view) {
        dialog.dismissLifecycleDialog();

        listener.onConfirm();
    }

    @Override
    public int getRootResId() {
        return 0;
    }
}
