package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's share dialog (the SDK is not used here): shares through the Facebook app; a
 * link also without it, through the web dialog.
 */
public class ShareDialog extends FacebookDialogBase {
    /**
     * 0xface is 64206; the SDK's share dialog defaults to 64207.
     */
    public static final int REQUEST_CODE = 0xface;

    public ShareDialog(Activity activity) {
        super(activity, "com.facebook.katana", REQUEST_CODE);
    }

    @Override
    boolean showsWithoutApp(ShareContent<?, ?> content) {
        return content instanceof ShareLinkContent;
    }
}
