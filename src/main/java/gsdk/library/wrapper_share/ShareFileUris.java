/*
 * Turns a local path into the Uri handed to another app, trying the share FileProvider first and
 * falling back to the path's own Uri when the provider gives none.
 */
package gsdk.library.wrapper_share;

import android.content.Context;
import android.net.Uri;

/**
 * The Uri that hands a local file to another app: its content Uri when useFileProvider is set and
 * the app has a share FileProvider, else the file's own Uri.
 */
public final class ShareFileUris {
    private ShareFileUris() {
    }

    public static Uri uriOf(Context context, String path, boolean useFileProvider) {
        // A path holding "://" already has a scheme, so it never goes through the provider; a null
        // provider Uri also falls through to PathUris.
        if (useFileProvider && path != null && !path.contains("://") && FileProviderUtils.isFileProviderSupported()) {
            String uri = FileProviderUtils.getFileProviderUri(context, null, path);
            if (uri != null) {
                return Uri.parse(uri);
            }
        }
        return PathUris.uriOf(path);
    }
}
