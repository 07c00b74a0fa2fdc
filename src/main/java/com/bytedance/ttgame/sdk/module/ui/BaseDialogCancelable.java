/*
 * Builds an AlertDialog whose two buttons and dismiss listener share one flag, so exactly one
 * action runs per showing.
 */
package com.bytedance.ttgame.sdk.module.ui;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A question to the player over an activity, with a confirm and a cancel button: each runs its action once
 * and closes the dialog; leaving the dialog otherwise (back) runs the cancel action.
 */
public class BaseDialogCancelable {
    private final Activity activity;

    public BaseDialogCancelable(Activity activity) {
        this.activity = activity;
    }

    public void show(String title, String confirm, String cancel, final Runnable onConfirm, final Runnable onCancel) {
        // With no live activity, no dialog is shown and neither action runs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A one-element array, so the lambdas can set the flag; a captured local variable could
        // not be changed from inside them.
        final boolean[] answered = new boolean[1];
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(title)
                .setPositiveButton(confirm, (d, which) -> {
                    // The flag is set before the action runs, because the click also dismisses the
                    // dialog and the dismiss listener must not then run onCancel a second time.
                    answered[0] = true;
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                })
                .setNegativeButton(cancel, (d, which) -> {
                    answered[0] = true;
                    if (onCancel != null) {
                        onCancel.run();
                    }
                })
                .create();
        dialog.setOnDismissListener(d -> {
            // This fires after every dismissal, but it runs onCancel only if neither button set
            // the flag, as with back or a touch outside.
            if (!answered[0] && onCancel != null) {
                answered[0] = true;
                onCancel.run();
            }
        });
        dialog.show();
    }
}
