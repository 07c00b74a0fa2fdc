/*
 * Copies content from Android content URIs into local files. One helper asks the content resolver
 * for a URI's display name, and the other streams any InputStream into a file, replacing what was
 * there. Both log failures through ImLogger instead of throwing and report failure through their
 * return values: a fallback name or false.
 */
package gsdk.impl.im.DEFAULT;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils2 {

    /**
     * Returns the DISPLAY_NAME column of the first row the resolver reports for the URI. If the
     * query returns null or throws, the placeholder set first is returned, which is "tmp_"
     * followed by the current time in milliseconds.
     */
    public static String getDisplayName(Context context, Uri uri) {
        String displayName = "tmp_" + System.currentTimeMillis();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(
                        OpenableColumns.DISPLAY_NAME);
                cursor.moveToFirst();
                displayName = cursor.getString(columnIndex);
            }
        } catch (Throwable e) {
            ImLogger.logException(e);
        } finally {
            // The cursor is closed on every path, and an error while closing is swallowed so it
            // cannot replace the result.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable ignore) {
            }
        }
        return displayName;
    }

    /**
     * Returns true only after the stream has been read to its end and the output flushed. A null
     * argument gives false without touching the file, and any read or write error is logged and
     * also gives false.
     */
    public static boolean writeStreamToFile(final InputStream inputStream, final File file) {
        if (file == null || inputStream == null) {
            return false;
        }
        // An existing file is removed before the copy is written.
        if (file.exists()) {
            file.delete();
        }
        BufferedInputStream bis = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bos = null;
        final int bufferSize = 4096;
        try {
            bis = new BufferedInputStream(inputStream);
            fileOutputStream = new FileOutputStream(file);
            bos = new BufferedOutputStream(fileOutputStream, bufferSize);
            byte[] mbuffer = new byte[bufferSize];
            int len;
            while ((len = bis.read(mbuffer)) != -1) {
                bos.write(mbuffer, 0, len);
            }
            bos.flush();
            return true;
        } catch (Throwable t) {
            ImLogger.logException(t);
            return false;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (Throwable ignore2) {
            }
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Throwable ignore2) {
            }
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Throwable ignore2) {
            }
        }
    }
}
