/*
 * Periodically collects native diagnostic text files into the native dump directory, reports the
 * parsed map_size.txt properties, then deletes the files. scheduleDump checks NativeDumpSwitch
 * once and posts a self-rescheduling task to TaskRunner. Each run calls dumpMaps, which runs the
 * NativeTools steps, stops early when k returns 0, and otherwise hands loadMapSize's result to
 * MapSizeReporter.
 */
package gsdk.library.wrapper_apm;

import com.bytedance.crash.util.NativeTools;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class NativeMapDumper {
    public static void scheduleDump() {
        if (!NativeDumpSwitch.isEnabled(NpthGlobals.getContext())) {
            return;
        }
        // The switch is read only here, so once posted the task keeps reposting itself even if the
        // switch later turns off.
        TaskRunner.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // After each dump the same Runnable reposts itself through this; an interval of
                // 600 seconds becomes a 600 * 1000 = 600000 ms delay.
                dumpMaps();
                // Runs again after the configured interval
                TaskRunner.getInstance().postDelayed(this, RemoteSettings.getDumpIntervalSeconds(600) * 1000);
            }
        });
    }

    public static void dumpMaps() {
        File dumpDir = CrashDirs.getNativeDumpDir(NpthGlobals.getContext());
        if (!dumpDir.exists()) {
            dumpDir.mkdirs();
        }
        String absolutePath = dumpDir.getAbsolutePath();
        File file = new File(absolutePath, "map_size.txt");
        File file2 = new File(absolutePath, "maps.txt");
        File file3 = new File(absolutePath, "pthreads.txt");
        File file4 = new File(absolutePath, "routine.txt");
        File file5 = new File(absolutePath, "threads.txt");
        NativeTools.b().a(file2.getAbsolutePath(), false);
        NativeTools.b().b(file3.getAbsolutePath(), file4.getAbsolutePath());
        NativeTools.b().b(file5.getAbsolutePath(), false);
        // A result of 0 ends the run before anything is reported and leaves all five files in
        // place.
        if (NativeTools.b().k(absolutePath) == 0) {
            return;
        }
        MapSizeReporter.report(loadMapSize(absolutePath));
        // One try covers every delete, so a throw from any of them skips the ones after it and is
        // swallowed.
        try {
            FileHelper.delete(file2);
            FileHelper.delete(file3);
            FileHelper.delete(file4);
            FileHelper.delete(file5);
            FileHelper.delete(file);
        } catch (Throwable th) {
        }
    }

    /**
     * Reads map_size.txt in the given directory as a Properties file; any failure, such as a
     * missing file, prints the trace and returns null, which dumpMaps passes to
     * MapSizeReporter.report as is.
     */
    public static Properties loadMapSize(String str) {
        String str2 = str + "/map_size.txt";
        try (FileInputStream input = new FileInputStream(str2)) {
            Properties properties = new Properties();
            properties.load(input);
            return properties;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }
}
