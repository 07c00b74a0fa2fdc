package com.facebook.share.widget;

import android.app.Activity;

/** Stand-in for the Facebook SDK's share dialog (the SDK is not used here): shares through the Facebook app. */
public class ShareDialog extends FacebookDialogBase {
    public static final int REQUEST_CODE = 0xface;

    public ShareDialog(Activity activity) {
        super(activity, "com.facebook.katana", REQUEST_CODE);
    }
}
