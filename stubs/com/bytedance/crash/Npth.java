package com.bytedance.crash;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's crash reporter, which is not served. It catches Java crashes only (there is
 * no native part): the first registration installs a default uncaught-exception handler. At a crash
 * the handler asks the user-data providers added for Java crashes (or ALL) for their data, writes the
 * crash log (thread, stack trace, user data) into the temporary directory, tells the callbacks
 * registered for Java crashes (or ALL) with its path, and then hands the exception on to the handler
 * that was there before (or prints it, as the runtime does, when there was none).
 */
public final class Npth {
    private static final String TAG = "npth";

    private static final List<Registration<ICrashCallback>> CALLBACKS = new ArrayList<>();
    private static final List<Registration<AttachUserData>> USER_DATA = new ArrayList<>();
    private static boolean handlerInstalled;

    private Npth() {
    }

    public static void registerCrashCallback(ICrashCallback callback, CrashType type) {
        synchronized (CALLBACKS) {
            CALLBACKS.add(new Registration<>(callback, type));
        }
        installHandler();
    }

    public static void addAttachLongUserData(AttachUserData userData, CrashType type) {
        synchronized (USER_DATA) {
            USER_DATA.add(new Registration<>(userData, type));
        }
        installHandler();
    }

    private static synchronized void installHandler() {
        if (handlerInstalled) {
            return;
        }
        handlerInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                onJavaCrash(thread, throwable);
            } catch (Throwable t) {
                Log.e(TAG, "crash handling failed", t);
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            } else {
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                throwable.printStackTrace();
            }
        });
    }

    private static void onJavaCrash(Thread thread, Throwable throwable) {
        StringWriter log = new StringWriter();
        PrintWriter out = new PrintWriter(log);
        out.println("crash_type: " + CrashType.JAVA);
        out.println("time: " + System.currentTimeMillis());
        out.println("thread: " + thread.getName());
        List<Registration<AttachUserData>> userData;
        synchronized (USER_DATA) {
            userData = new ArrayList<>(USER_DATA);
        }
        for (Registration<AttachUserData> registration : userData) {
            if (!registration.covers(CrashType.JAVA)) {
                continue;
            }
            try {
                Map<? extends String, ? extends String> data = registration.target.getUserData(CrashType.JAVA);
                if (data != null) {
                    for (Map.Entry<? extends String, ? extends String> entry : data.entrySet()) {
                        out.println(entry.getKey() + ": " + entry.getValue());
                    }
                }
            } catch (Throwable t) {
                Log.w(TAG, "user data failed", t);
            }
        }
        throwable.printStackTrace(out);
        out.flush();
        String logPath = null;
        try {
            File file = new File(System.getProperty("java.io.tmpdir"), "npth_java_crash_" + System.currentTimeMillis() + ".log");
            try (FileWriter writer = new FileWriter(file)) {
                writer.write(log.toString());
            }
            logPath = file.getAbsolutePath();
        } catch (Exception e) {
            Log.w(TAG, "crash log not written", e);
        }
        Log.e(TAG, "java crash, log " + logPath + "\n" + log);
        List<Registration<ICrashCallback>> callbacks;
        synchronized (CALLBACKS) {
            callbacks = new ArrayList<>(CALLBACKS);
        }
        for (Registration<ICrashCallback> registration : callbacks) {
            if (registration.covers(CrashType.JAVA)) {
                try {
                    registration.target.onCrash(CrashType.JAVA, logPath, thread);
                } catch (Throwable t) {
                    Log.w(TAG, "crash callback failed", t);
                }
            }
        }
    }

    private static final class Registration<T> {
        final T target;
        final CrashType type;

        Registration(T target, CrashType type) {
            this.target = target;
            this.type = type;
        }

        boolean covers(CrashType crashType) {
            return type == crashType || type == CrashType.ALL;
        }
    }
}
