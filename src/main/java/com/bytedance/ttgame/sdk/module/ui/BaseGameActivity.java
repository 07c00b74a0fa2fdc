/*
 * Keeps one ProgressDialog that is created lazily, reused across showings, and dismissed before
 * the activity is destroyed.
 */
package com.bytedance.ttgame.sdk.module.ui;

import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the SDK's screens: a FragmentActivity (so view models can be scoped to it) with a loading dialog
 * that cannot be cancelled by the player; it is dismissed with the screen.
 */
public class BaseGameActivity extends FragmentActivity implements IProgressDialog {
    private ProgressDialog loadingDialog;

    @Override
    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        // The dialog is created once and reused, so repeated calls never stack up several dialogs.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        // Showing an already showing dialog is skipped.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so its window does not outlive the
        // activity.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
