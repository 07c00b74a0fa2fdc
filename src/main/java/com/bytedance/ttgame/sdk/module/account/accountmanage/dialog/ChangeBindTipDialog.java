/*
 * Builds a confirm dialog for moving a binding from one account to another. It reuses the unbind
 * tip layout with the unbind button relabelled as the change button. The message is formatted from
 * the old and new account names, and each button closes the dialog before calling the matching
 * ChangeBindListener method.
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

public class ChangeBindTipDialog extends LifecycleDialog {

    public ChangeBindTipDialog(@NonNull Activity activity) {
        super(activity);
    }

    public ChangeBindTipDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    /**
     * Returns null for a null activity. A null listener leaves both buttons without click
     * handlers.
     */
    public static ChangeBindTipDialog create(Activity activity, ChangeBindListener listener, String oldAccount, String newAccount) {
        if (activity != null) {
            ChangeBindTipDialog dialog = new ChangeBindTipDialog(activity, R.style.lifecycle_dialog);
            View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_unbind_tip, null);
            Button btnCancel = contentView.findViewById(R.id.btn_cancel);
            Button btnUnBind = contentView.findViewById(R.id.btn_unbind);
            btnUnBind.setText(activity.getResources().getString(R.string.gsdk_account_change_bind_confirm));
            TextView messageView = contentView.findViewById(R.id.tv_tip_message);
            // The arguments go to String.format in the order oldAccount, newAccount, so the
            // resource's first placeholder receives the old account.
            messageView.setText(String.format(activity.getResources().getString(R.string.gsdk_account_bind_tip), oldAccount, newAccount));

            if (listener != null) {
                btnCancel.setOnClickListener((v) -> onCancelClicked(dialog, listener, v));
                btnUnBind.setOnClickListener((v) -> onChangeClicked(dialog, listener, v));
            }

            dialog.setContentView(contentView);
            return dialog;
        }
        return null;
    }

    private static void onCancelClicked(ChangeBindTipDialog dialog, ChangeBindListener listener, View view) {
        dialog.dismissLifecycleDialog();

        listener.onCancel();
    }

    private static void onChangeClicked(ChangeBindTipDialog dialog, ChangeBindListener listener, View view) {
        // The dialog is closed before onChange runs, so the listener starts its follow-up after
        // the dismiss call.
        dialog.dismissLifecycleDialog();
        listener.onChange();
    }

    @Override
    public int getRootResId() {
        return 0;
    }

    /**
     * Receives the user's choice: onCancel for the cancel button, and onChange for the relabelled
     * unbind button.
     */
    public interface ChangeBindListener {
        public void onCancel();
        public void onChange();
    }
}
