/*
 * Checks whether an app is installed by asking the package manager for its package.
 */
package gsdk.library.wrapper_share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/** Whether an app is installed on the device. */
public final class ShareUtils {
    private ShareUtils() {
    }

    public static boolean isAppInstalled(String packageName) {
        Context context = ShareSdkManager.getInstance().getApplication();
        // Returns false before register has stored an application, and for a null or empty name. A
        // missing package throws NameNotFoundException, which also gives false.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
