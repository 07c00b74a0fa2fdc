/*
 * Sends SDK log lines to Timber and, once init has run, also appends each one with its time to
 * gsdk_alog/alog.txt under the app's files directory. init makes the directory and a single daemon
 * thread. log builds the line on the caller's thread and hands the write to that thread, so lines
 * reach the file in the order of the calls. append rotates the file when it grows too large.
 */
package com.bytedance.ttgame.main.internal.log;

import android.content.Context;
import android.util.Log;

import com.bytedance.ttgame.main.internal.IMainInternalService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * alog, the SDK's own log. Every line goes to the log (Timber); after init it is also appended, with
 * its time, to a file in the app's files directory, so that it can be read or uploaded later. The
 * file is written on a single thread of its own, in the order of the calls; when it grows past
 * MAX_FILE_SIZE it is moved to a ".1" file, which replaces the one before.
 */
public final class LogManager {
    static final String DIR_NAME = "gsdk_alog";
    static final String FILE_NAME = "alog.txt";
    /**
     * This is 2 * 1024 * 1024 = 2,097,152 bytes. append compares with a strict >, so a file of
     * exactly this size still takes one more line before it is moved.
     */
    static final long MAX_FILE_SIZE = 2L * 1024 * 1024;

    /**
     * init sets this last, after writer. Because it is volatile, a thread that reads it as
     * non-null also sees the executor that was set before it.
     */
    private static volatile File logFile;
    private static ExecutorService writer;

    private LogManager() {
    }

    /** Starts writing the lines to the log file; later calls keep the first file. */
    public static synchronized void init(Context context) {
        // A null context, or a second call, changes nothing. If mkdirs fails, logFile stays null,
        // so log writes to Timber only and a later init tries again.
        if (logFile != null || context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), DIR_NAME);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w("LogManager", "cannot create " + dir);
            return;
        }
        writer = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "gsdk-alog");
            thread.setDaemon(true);
            return thread;
        });
        logFile = new File(dir, FILE_NAME);
    }

    public static void log(IMainInternalService.LogLevel level, String tag, String msg) {
        Timber.tag(tag).log(priority(level), msg);
        final File file = logFile;
        if (file == null) {
            return;
        }
        // The time is taken at the call, not at the write. A new SimpleDateFormat is made each
        // time because one instance must not be shared between threads. For example, level WARN,
        // tag Login and msg timeout give "<time> W/Login: timeout".
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + letter(level) + "/" + tag + ": " + msg + "\n";
        writer.execute(() -> append(file, line));
    }

    private static void append(File file, String line) {
        if (file.length() > MAX_FILE_SIZE) {
            File old = new File(file.getPath() + ".1");
            if (old.exists() && !old.delete()) {
                Log.w("LogManager", "cannot delete " + old);
            }
            if (!file.renameTo(old)) {
                Log.w("LogManager", "cannot move " + file);
            }
        }
        try (Writer out = new FileWriter(file, true)) {
            out.write(line);
        } catch (IOException e) {
            Log.w("LogManager", "cannot write " + file + ": " + e);
        }
    }

    static int priority(IMainInternalService.LogLevel level) {
        if (level == null) {
            return Log.DEBUG;
        }
        switch (level) {
            case VERBOSE:
                return Log.VERBOSE;
            case INFO:
                return Log.INFO;
            case WARN:
                return Log.WARN;
            case ERROR:
                return Log.ERROR;
            case DEBUG:
            default:
                return Log.DEBUG;
        }
    }

    private static String letter(IMainInternalService.LogLevel level) {
        // Uses the enum name's first letter, so VERBOSE gives V and ERROR gives E. A null level
        // gives D, as it does in priority.
        return level == null ? "D" : level.name().substring(0, 1);
    }
}
