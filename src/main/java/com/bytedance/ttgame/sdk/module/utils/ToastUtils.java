/*
 * Passes the account code's toast requests on to ToastUtils2 unchanged, so those callers keep a
 * single entry point.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;

import gsdk.library.wrapper_account.ToastUtils2;

/** The account code's name for the login platform's toast helper (ToastUtils2): a short toast, none for a null context. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showToast(Context context, String msg) {
        ToastUtils2.showToast(context, msg);
    }
}
