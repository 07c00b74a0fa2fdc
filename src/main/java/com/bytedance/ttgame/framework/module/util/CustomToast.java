/*
 * Passes the context and message to ToastUtils2 unchanged; the private constructor leaves the
 * static showToast as the only way in.
 */
package com.bytedance.ttgame.framework.module.util;

import android.content.Context;

import gsdk.library.wrapper_account.ToastUtils2;

/** The account flows' name for the short toast of the login platform (ToastUtils2): none for a null context. */
public final class CustomToast {
    private CustomToast() {
    }

    public static void showToast(Context context, String msg) {
        ToastUtils2.showToast(context, msg);
    }
}
