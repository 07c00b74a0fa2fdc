/*
 * Implements the game-side permission config with platform checks and the framework's
 * PermissionMediator. Each request hands its permissions to the mediator. Whichever of the
 * mediator's two listener callbacks fires, the outcome goes through one helper that calls
 * onGranted or onDenied.
 */
package gsdk.impl.share.DEFAULT;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.bytedance.ttgame.framework.module.util.PermissionMediator;
import com.bytedance.ttgame.module.share.api.callback.TTRequestPermissionCallback;
import com.bytedance.ttgame.module.share.api.depend.ITTSharePermissionConfig;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

public class SharePermissionConfigImpl implements ITTSharePermissionConfig {

    @Override
    public boolean hasPermission(Context context, String permission) {
        // True only when the platform reports PERMISSION_GRANTED for this exact permission string.
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestPermissions(Activity activity, String[] permissions, TTShareModel shareModel, TTRequestPermissionCallback permissionCallback) {
        PermissionMediator.checkPermission(activity, permissions, new PermissionMediator.OnPermissionRequestListener() {
            @Override
            public void onPermissionRequest(boolean isPermissionGranted, String permission) {
                notifyResult(isPermissionGranted, permission, permissionCallback);
            }

            @Override
            public void onPermissionRequest(boolean isPermissionGranted, String[] permission, int[] grantResults) {
                // Only the first array entry is passed on. For example, a denied request for {A,
                // B} reports onDenied(A) even if only B was refused, and an empty array would
                // throw here.
                notifyResult(isPermissionGranted, permission[0], permissionCallback);
            }

            private void notifyResult(boolean isPermissionGranted, String permission,
                                      TTRequestPermissionCallback callback) {
                // With a null callback, the outcome is simply dropped.
                if (callback == null) {
                    return;
                }
                if (isPermissionGranted) {
                    callback.onGranted();
                } else {
                    callback.onDenied(permission);
                }
            }
        });
    }
}
