package com.facebook.share.widget;

import android.app.Activity;

/** Stand-in for the Facebook SDK's message dialog (the SDK is not used here): shares through Messenger. */
public class MessageDialog extends FacebookDialogBase {
    /**
     * 0xface + 1 is 64207; the SDK's message dialog defaults to 64208.
     */
    public static final int REQUEST_CODE = 0xface + 1;

    public MessageDialog(Activity activity) {
        super(activity, "com.facebook.orca", REQUEST_CODE);
    }
}
