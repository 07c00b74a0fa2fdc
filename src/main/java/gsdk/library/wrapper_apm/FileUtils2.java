/*
 * Offers static helpers that read a whole file into a byte array, delete a file while ignoring
 * failures, and report the free and total bytes of the file system holding a path.
 */
package gsdk.library.wrapper_apm;

import android.os.Build;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileUtils2 {
    public FileUtils2() {
    }

    public static byte[] readBytes(File file) {
        if (file != null && file.exists()) {
            byte[] bytes = new byte[(int) file.length()];
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(file));
                bis.read(bytes, 0, bytes.length);
                bis.close();
                return bytes;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                IoUtils.closeQuietly((Closeable) bis);
            }
            // Reached only after an exception was caught, so a missing file or an I/O error yields
            // null.
            return null;
        }
        return null;
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            try {
                // The boolean result and any thrown error are both ignored, so callers cannot tell
                // whether the file went away.
                file.delete();
            } catch (Throwable e) {
            }
        }
    }

    public static long getAvailableSize(String path) {
        StatFs fs = new StatFs(path);
        // API 18 added byte-count getters; older releases multiply block count by block size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return fs.getAvailableBytes();
        } else {
            // Casting before multiplying avoids int overflow: 1,000,000 blocks of 4096 bytes make
            // 4,096,000,000, above the int maximum of 2,147,483,647.
            return (long) fs.getAvailableBlocks() * (long) fs.getBlockSize();
        }
    }

    public static long getTotalSize(String path) {
        StatFs fs = new StatFs(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return fs.getTotalBytes();
        } else {
            return (long) fs.getBlockCount() * (long) fs.getBlockSize();
        }
    }
}
