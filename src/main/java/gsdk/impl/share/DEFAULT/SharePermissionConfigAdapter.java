/*
 * Adapts game-side permission handling to the share SDK's permission interface. Permission checks
 * are forwarded directly. For permission requests, the share panel is converted into a share model
 * and the SDK callback is wrapped, so the game-side code can report results in its own types.
 */
package gsdk.impl.share.DEFAULT;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.module.share.api.depend.ITTSharePermissionConfig;
import com.bytedance.ug.sdk.share.api.callback.RequestPermissionsCallback;
import com.bytedance.ug.sdk.share.api.depend.ISharePermissionConfig;

import gsdk.library.wrapper_share.SharePanel;

public class SharePermissionConfigAdapter implements ISharePermissionConfig {
    private ITTSharePermissionConfig permissionConfig;

    public SharePermissionConfigAdapter(ITTSharePermissionConfig sharePermissionConfig) {
        this.permissionConfig = sharePermissionConfig;
    }

    @Override
    public boolean hasPermission(Context context, String permission) {
        // Without a config, every permission reports as not granted.
        if (this.permissionConfig != null) {
            return this.permissionConfig.hasPermission(context, permission);
        }
        return false;
    }

    @Override
    public void requestPermissions(Activity activity, String[] permissions, SharePanel sharePanel,
                                   RequestPermissionsCallback requestPermissionsCallback) {
        // With no config, the request is dropped and the callback never fires.
        if (this.permissionConfig != null) {
            this.permissionConfig.requestPermissions(activity, permissions,
                    ShareModelConverter.fromShareContent(sharePanel),
                    new RequestPermissionsCallbackWrapper(requestPermissionsCallback));
        }
    }
}
