/*
 * Tells whether a given package has a process at foreground importance, by scanning
 * ActivityManager's running app processes and each one's package list.
 */
package gsdk.library.wrapper_utility;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Process helpers of the SDK libraries.
 */
public class ProcessUtil {

    /**
     * Whether a process of the package runs in the foreground (its importance is FOREGROUND);
     * false when the system does not tell.
     */
    public static boolean isAppInForeground(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service and a null process list are treated alike, and both give false.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null
                : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only processes at exactly IMPORTANCE_FOREGROUND count, so a package with only
            // visible or service processes gives false.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.pkgList != null) {
                for (String name : process.pkgList) {
                    if (packageName.equals(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
