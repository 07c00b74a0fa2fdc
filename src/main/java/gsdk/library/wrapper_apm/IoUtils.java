/*
 * Groups static stream helpers: closing resources without letting exceptions escape, draining an
 * input stream into a byte array, and creating directories.
 */
package gsdk.library.wrapper_apm;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipFile;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {/* ignored */}
        }
    }

    public static byte[] readAllBytes(InputStream input) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1; the input is closed after the loop, and
            // any failure escapes unwrapped through rethrowUnchecked.
            byte[] buffer = new byte[8192];

            int length;
            while (-1 != (length = input.read(buffer))) {
                output.write(buffer, 0, length);
            }
            if (input != null) {
                input.close();
            }
            return output.toByteArray();
        } catch (Throwable throwable) {
            // rethrowUnchecked never returns; the throw keyword only tells the compiler that this
            // path ends.
            throw rethrowUnchecked(throwable);
        }
    }


    /**
     * 安静的关闭，忽略异常
     **/
    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ex) {
            }
        }
    }

    /**
     * 安静的关闭 ZipFile ，忽略异常
     **/
    public static void closeZip(ZipFile zipFile) {
        if (zipFile == null) {
            return;
        }
        try {
            zipFile.close();
        } catch (Throwable ex) {
        }
    }

    /**
     * 创建路径（可以多级路径）
     **/
    public static boolean makeDirectory(String path) {
        File dir = new File(path);
        // mkdirs creates missing parent directories too and returns false when the directory
        // already exists or cannot be made.
        return dir.mkdirs();
    }

    // Rethrows any throwable without wrapping or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked exception passes
        // through without a throws clause.
        throw (T) thrown;
    }
}
