/*
 * Builds a one-button alert that shows a fixed unbind notice and an OK button. It reports the tap
 * to an UnbindAlertListener after closing itself.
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

public class UnbindAlertDialog extends LifecycleDialog {

    public UnbindAlertDialog(@NonNull Activity activity) {
        super(activity);
    }

    public UnbindAlertDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    /**
     * Returns null when activity is null. The OK label and the message both come from string
     * resources rather than arguments, so every instance shows the same text. A null listener
     * leaves the button without a handler.
     */
    public static UnbindAlertDialog create(Activity activity, UnbindAlertListener listener) {
        if (activity != null) {
            UnbindAlertDialog dialog = new UnbindAlertDialog(activity, R.style.lifecycle_dialog);
            View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_unbind_alert, null);
            Button btnAlertOK = contentView.findViewById(R.id.btn_ok);
            btnAlertOK.setText(activity.getResources().getString(R.string.gsdk_account_ok));
            TextView messageView = contentView.findViewById(R.id.tv_tip_message);
            messageView.setText(activity.getResources().getString(R.string.gsdk_account_unbind_alert));

            if (listener != null) {
                btnAlertOK.setOnClickListener((v) -> onConfirmClicked(dialog, listener, v));
            }

            dialog.setContentView(contentView);
            return dialog;
        }
        return null;
    }

    private static void onConfirmClicked(UnbindAlertDialog dialog, UnbindAlertListener listener, View view) {
        // Closing happens before onConfirm, so the listener runs after the alert has been
        // dismissed.
        dialog.dismissLifecycleDialog();
        listener.onConfirm();
    }

    @Override
    public int getRootResId() {
        return 0;
    }

    /**
     * Single callback, fired only from the OK button.
     */
    public interface UnbindAlertListener {
        void onConfirm();
    }
}
