package gsdk.impl.upgrade.DEFAULT;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Reads the installed game's package facts that the upgrade check sends. */
public final class AppInfoUtils {

    /** The game's package name, label and installed version. */
    public static final class AppInfo {
        public final String packageName;
        public final String appName;
        /** The installed version name, "" when the package declares none. */
        public final String versionName;
        public final long versionCode;

        AppInfo(String packageName, String appName, String versionName, long versionCode) {
            this.packageName = packageName;
            this.appName = appName;
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        @Override
        public String toString() {
            return "AppInfo{" + packageName + ", " + appName + ", " + versionName + " (" + versionCode + ")}";
        }
    }

    private AppInfoUtils() {
    }

    public static AppInfo getAppInfo(Activity activity) {
        String packageName = activity.getPackageName();
        PackageManager packageManager = activity.getPackageManager();
        String versionName = "";
        long versionCode = 0;
        String appName = packageName;
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            if (info.versionName != null) {
                versionName = info.versionName;
            }
            versionCode = info.getLongVersionCode();
            ApplicationInfo applicationInfo = info.applicationInfo;
            if (applicationInfo != null) {
                appName = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed as a package (never on a device): the version stays unknown.
        }
        return new AppInfo(packageName, appName, versionName, versionCode);
    }
}
