/*
 * Builds content Uris for share files through one FileProvider whose authority is derived from the
 * package name. isFileProviderSupported tells callers whether that provider exists for this device
 * and build. getFileProviderUri makes the Uri, optionally grants another package read access to
 * it, and returns null instead of throwing.
 */
package gsdk.library.wrapper_share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Content Uris for the files a share hands to another app, through the app's FileProvider of
 * authority "<package>.share.fileprovider" when its manifest declares one.
 */
public final class FileProviderUtils {
    private FileProviderUtils() {
    }

    /**
     * For example, package "a.b" gives "a.b.share.fileprovider". Both methods use this one value,
     * so the manifest's provider must declare exactly this authority.
     */
    static String authority(Context context) {
        return context.getPackageName() + ".share.fileprovider";
    }

    public static boolean isFileProviderSupported() {
        Context context = ShareSdkManager.getInstance().getApplication();
        // Needs API 24 or later and the application held by ShareSdkManager; a null application
        // gives false rather than a crash.
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && context.getPackageManager().resolveContentProvider(authority(context), 0) != null;
    }

    /**
     * The file's content Uri, readable by the app of packageName (with no packageName, by the app that the
     * intent's read grant flag names); null when it can not be made.
     */
    public static String getFileProviderUri(Context context, String packageName, String path) {
        try {
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths, and the catch below turns that into null.
            Uri uri = FileProvider.getUriForFile(context, authority(context), new File(path));
            // Read access is granted only when a target package is named, using the caller's
            // context.
            if (packageName != null) {
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            return uri.toString();
        } catch (RuntimeException e) {
            ShareLogger.e("no content uri for " + path + ": " + e);
            return null;
        }
    }
}
