/*
 * Deletes a file, or a directory tree depth first.
 */
package gsdk.library.wrapper_apm;

import java.io.File;

/** File helpers of the native tools. */
public final class FileHelper {
    private FileHelper() {
    }

    /** Deletes the file, or the directory with all it holds; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles may return null for a directory it cannot read; then only the directory itself
        // is tried.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // A child's result is not checked; if the child stays, the parent's delete returns
                // false because the directory is not empty.
                delete(child);
            }
        }
        return file.delete();
    }
}
