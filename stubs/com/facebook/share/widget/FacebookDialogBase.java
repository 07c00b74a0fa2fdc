package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

/**
 * Stand-in for the Facebook SDK's dialogs (the SDK is not used here): a dialog hands its content to
 * the Facebook app (packageName) with startActivityForResult under its request code, and the app's
 * answer, passed to the CallbackManager, reaches the callback: RESULT_OK with an "error" extra is an
 * error, RESULT_OK a success (its "postId" extra is the post), anything else a cancel. Content that
 * the dialog shows without the app (see showsWithoutApp) goes, when the app is missing, to the web
 * dialog (action com.facebook.share.WEB_DIALOG, no package) in the same way.
 */
abstract class FacebookDialogBase {
    private final Activity activity;
    private final String packageName;
    private final int requestCode;

    FacebookDialogBase(Activity activity, String packageName, int requestCode) {
        this.activity = activity;
        this.packageName = packageName;
        this.requestCode = requestCode;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(requestCode, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (resultCode == Activity.RESULT_OK && error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("postId")));
            } else {
                callback.onCancel();
            }
        });
    }

    /** True while the Facebook app that takes the content is installed, or the web dialog shows it. */
    public boolean canShow(ShareContent<?, ?> content) {
        return content != null && (installed() || showsWithoutApp(content));
    }

    /** Whether the web dialog shows this content when the app is missing; none by default. */
    boolean showsWithoutApp(ShareContent<?, ?> content) {
        return false;
    }

    private boolean installed() {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void show(ShareContent<?, ?> content) {
        Intent intent = installed() ? new Intent("com.facebook.platform.PLATFORM_ACTIVITY").setPackage(packageName)
                : new Intent("com.facebook.share.WEB_DIALOG");
        activity.startActivityForResult(intent.putExtras(content.toBundle()), requestCode);
    }
}
