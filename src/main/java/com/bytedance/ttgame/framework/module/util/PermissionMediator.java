/*
 * Wraps PermissionController's permission requests so that a refusal can end in a toast. The
 * messages travel through a static field that dispatchPermissionResult sets only while it forwards
 * the system's answer, and the listener built in checkPermission reads that field when it is
 * called. So toasts can only appear for answers that arrive during such a dispatch; answers at
 * other times reach the module's listener with no toast.
 */
package com.bytedance.ttgame.framework.module.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bytedance.ttgame.channel.PermissionController;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;

/**
 * Runtime permissions for a module, over the SDK's PermissionController: checkPermission answers at
 * once when the permissions are granted, else asks the system; the game's activity hands the answer
 * on with dispatchPermissionResult. When a request of the SDK ends with a permission refused,
 * dispatchPermissionResult can show a toast: permanentRefusedMessage when the system will not ask
 * again, else refusedMessage (none when the message is null).
 */
public final class PermissionMediator {
    /** The toasts of the answer being dispatched, read by the listener that the answer completes. */
    private static String[] refusedMessages;

    private PermissionMediator() {
    }

    public interface OnPermissionRequestListener {
        /** The answer for a single permission. */
        void onPermissionRequest(boolean isPermissionGranted, String permission);

        /** The answer for several permissions. */
        void onPermissionRequest(boolean isPermissionGranted, String[] permissions, int[] grantResults);
    }

    public static void checkPermission(final Activity activity, String[] permissions, final OnPermissionRequestListener listener) {
        PermissionController.checkPermission(activity, permissions, new IPermissionReqListener() {
            @Override
            public void onPermissionRequest(boolean granted, String[] asked, int[] results) {
                // Copied to a local so that the check and the toast use the same array, even if a
                // dispatch ends meanwhile.
                String[] messages = refusedMessages;
                if (!granted && messages != null && activity != null) {
                    toastRefusal(activity, asked, results, messages);
                }
                if (listener == null) {
                    return;
                }
                // One asked permission goes to the single-permission callback; any other count,
                // including none, goes to the array callback with the results.
                if (asked.length == 1) {
                    listener.onPermissionRequest(granted, asked[0]);
                } else {
                    listener.onPermissionRequest(granted, asked, results);
                }
            }
        });
    }

    /**
     * Synchronized so that two dispatches cannot overwrite each other's messages; the finally
     * clears them even when forwarding throws, so no later answer shows stale toasts.
     */
    public static synchronized void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions,
                                                             int[] grantResults, String refusedMessage,
                                                             String permanentRefusedMessage) {
        refusedMessages = new String[]{refusedMessage, permanentRefusedMessage};
        try {
            PermissionController.dispatchPermissionResult(activity, requestCode, permissions, grantResults);
        } finally {
            refusedMessages = null;
        }
    }

    /**
     * Only the first refused permission shows a toast, and the loop stops at the shorter array.
     * When shouldShowRequestPermissionRationale returns false, the refusal is taken as permanent
     * and messages[1] is used; otherwise messages[0] is used.
     */
    private static void toastRefusal(Activity activity, String[] asked, int[] results, String[] messages) {
        for (int i = 0; i < asked.length && i < results.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                boolean permanent = !ActivityCompat.shouldShowRequestPermissionRationale(activity, asked[i]);
                String message = permanent ? messages[1] : messages[0];
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
