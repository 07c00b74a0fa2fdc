/*
 * Lists apps that have a launcher activity, as a map from package name to APK path, and can skip
 * system apps. init must run first to set the context. A package with several launcher activities
 * gives one map entry, because later puts overwrite the same key with the same value.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安装应用扫描
 */
public class InstalledAppScanner {
    /**
     * Assigned only by init; getInstalledApps reads it directly.
     */
    private static Context appContext;

    /**
     * 获取已安装的应用列表
     *
     * @param excludeSystemApps 是否排除系统应用
     */
    public static Map<String, String> getInstalledApps(boolean excludeSystemApps) {
        Map<String, String> result = new HashMap<>();

        PackageManager pm = appContext.getPackageManager();
        if (pm == null) {
            return result;
        }

        // A MAIN plus LAUNCHER query matches the activities shown on the home screen, so apps
        // without one are not listed.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> infoList = pm.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo resolveInfo : infoList) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (excludeSystemApps && isSystemApp(activityInfo)) {
                continue;
            }

            ApplicationInfo appInfo = activityInfo.applicationInfo;
            // sourceDir is the path of the app's base APK.
            result.put(appInfo.packageName, appInfo.sourceDir);
        }
        return result;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 是否是系统应用
     */
    private static boolean isSystemApp(ActivityInfo activityInfo) {
        ApplicationInfo appInfo = activityInfo.applicationInfo;
        // Preinstalled apps that the user has updated carry FLAG_UPDATED_SYSTEM_APP and are
        // counted as system apps too.
        return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }
}
