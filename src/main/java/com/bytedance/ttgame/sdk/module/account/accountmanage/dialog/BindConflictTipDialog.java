/*
 * Builds a tip dialog for a bind conflict, with an unbind button and a cancel button. It picks a
 * horizontal or a vertical button row depending on whether the unbind label fits on one line.
 * create inflates the layout and sets the message, then hands the unbind button to
 * TextSingleLineChecker. The checker's callback runs setupButtons, which picks the row and wires
 * the clicks. Each click closes the dialog first and then calls the listener.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.ui.LifecycleDialog;

import gsdk.library.tt_sdk_account_impl.TextSingleLineChecker;
import gsdk.library.tt_sdk_account_impl.ConfirmDialogListener;

public class BindConflictTipDialog extends LifecycleDialog {

    public BindConflictTipDialog(@NonNull Activity activity) {
        super(activity);
    }

    public BindConflictTipDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    /**
     * Returns null when activity is null, so callers must check the result before showing it.
     */
    public static BindConflictTipDialog create(Activity activity, ConfirmDialogListener listener, String message) {
        if (activity != null) {
            BindConflictTipDialog dialog = new BindConflictTipDialog(activity, R.style.lifecycle_dialog);
            View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_bind_conflict_tip, null);
            TextView messageView = contentView.findViewById(R.id.tv_tip_message);
            messageView.setText(message);
            // 按钮文字能否单行显示决定使用横向还是纵向按钮布局
            TextSingleLineChecker.isSingleLine(contentView.findViewById(R.id.btn_unbind),
                    (isSingleLine) -> {
                        // Click handlers are attached from this callback, not from create, so they
                        // exist only once the checker has reported.
                        setupButtons(contentView, listener, dialog, isSingleLine);
                    });
            dialog.setContentView(contentView);
            return dialog;
        }
        return null;
    }

    private static void setupButtons(View contentView, ConfirmDialogListener listener,
                                     BindConflictTipDialog dialog, boolean isSingleLine) {
        Button btnUnBind;
        Button btnCancel;
        // The single-line case keeps the horizontal buttons and changes no visibility. The other
        // case switches to the vertical buttons, hides the horizontal row and shows the vertical
        // one.
        if (isSingleLine) {
            btnUnBind = contentView.findViewById(R.id.btn_unbind);
            btnCancel = contentView.findViewById(R.id.btn_cancel);
        } else {
            btnUnBind = contentView.findViewById(R.id.btn_unbind_vertical);
            btnCancel = contentView.findViewById(R.id.btn_cancel_vertical);

            LinearLayout linearLayoutHorizontal = contentView.findViewById(R.id.ll_btn_horizontal);
            if (linearLayoutHorizontal != null) {
                linearLayoutHorizontal.setVisibility(View.GONE);
            }
            LinearLayout linearLayoutVertical = contentView.findViewById(R.id.ll_btn_vertical);
            if (linearLayoutVertical != null) {
                linearLayoutVertical.setVisibility(View.VISIBLE);
            }
        }

        // With a null listener, the buttons get no click handlers from here, so tapping them runs
        // nothing set in this class.
        if (listener != null) {
            btnUnBind.setOnClickListener((v) -> onConfirmClicked(dialog, listener, v));
            btnCancel.setOnClickListener((v) -> onCancelClicked(dialog, listener, v));
        }
    }

    private static void onConfirmClicked(BindConflictTipDialog dialog, ConfirmDialogListener listener, View view) {
        // Dismiss runs before the listener, so the listener acts after this dialog has been told
        // to close.
        dialog.dismissLifecycleDialog();
        listener.onConfirm();
    }

    private static void onCancelClicked(BindConflictTipDialog dialog, ConfirmDialogListener listener, View view) {
        dialog.dismissLifecycleDialog();
        listener.onCancel();
    }

    @Override
    public int getRootResId() {
        return 0;
    }
}
