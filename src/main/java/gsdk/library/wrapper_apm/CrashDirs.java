/*
 * Only builds the path; the directories are not created here, so callers must create them before
 * writing.
 */
package gsdk.library.wrapper_apm;

import android.content.Context;

import java.io.File;

/** The directories of the crash and native tools in the app's files. */
public final class CrashDirs {
    private CrashDirs() {
    }

    /** Where the native memory-map dumps are written: files/npth/native_dump. */
    public static File getNativeDumpDir(Context context) {
        return new File(new File(context.getFilesDir(), "npth"), "native_dump");
    }
}
