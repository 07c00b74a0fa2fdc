/*
 * Resolves a Uri to a filesystem path. File Uris are read directly, and content Uris are resolved
 * by querying the provider for the MediaStore data column.
 */
package gsdk.impl.im.DEFAULT;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file behind a Uri: a file Uri's path, or the file a content Uri's provider names (its _data
 * column); null when the provider names none.
 */
public class FileUriResolver {
    public static String resolvePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme, or a content Uri with no Context to query through, gives null.
        if (context == null || !"content".equals(uri.getScheme())) {
            return null;
        }
        // try-with-resources closes the cursor on every path. A failing query, such as a
        // SecurityException from the provider, is logged and gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex is -1 when the provider's row lacks the column, which gives null.
                return column < 0 ? null : cursor.getString(column);
            }
        } catch (Throwable t) {
            ImLogger.logErrorWithCause("FileUriResolver resolvePath", t);
        }
        return null;
    }
}
