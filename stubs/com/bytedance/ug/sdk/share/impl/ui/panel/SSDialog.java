package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the share library's base dialog, which is not served: a Dialog on the activity that
 * keeps the activity as mContext.
 */
public class SSDialog extends Dialog {
    protected Context mContext;

    public SSDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        mContext = activity;
    }
}
