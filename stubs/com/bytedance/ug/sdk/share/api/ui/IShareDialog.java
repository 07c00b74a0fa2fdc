package com.bytedance.ug.sdk.share.api.ui;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Stand-in for the share library's dialog interfaces, which are not served: what every share dialog
 * does, and the callback of the token dialogs.
 */
public interface IShareDialog {
    void show();

    void dismiss();

    boolean isShowing();

    /** What the user did in a token dialog. */
    interface ITokenDialogCallback {
        /** The dialog's button: copy the token (or go on) when copy is true. */
        void onClick(boolean copy);

        /** The button of a dialog that carries images. */
        default void onClick(boolean copy, ArrayList<Uri> imageUris) {
            onClick(copy);
        }

        void onDismiss();
    }
}
