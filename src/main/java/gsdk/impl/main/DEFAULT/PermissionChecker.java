/*
 * Keeps the application context from init in a static field and answers permission checks through
 * it; init must run first, or every check is false.
 */
package gsdk.impl.main.DEFAULT;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The game-protect SDK's permission checks.
 */
public final class PermissionChecker {
    private static Context appContext;

    private PermissionChecker() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Whether the app may write to external storage; false before init. */
    public static boolean hasStoragePermission() {
        // checkCallingOrSelfPermission also counts the app's own grant, so outside an IPC call
        // this reflects the app's permission.
        return appContext != null && appContext.checkCallingOrSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
