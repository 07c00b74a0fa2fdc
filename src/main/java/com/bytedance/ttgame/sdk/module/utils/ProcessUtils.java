/*
 * Finds the name of the current Android process and caches it in a static field. It first matches
 * this process id against the activity manager's list of running app processes, and if that yields
 * nothing it reads the kernel's cmdline file. The main-process and ":hunter" checks compare that
 * cached name with the package name, or with a name supplied earlier through
 * changeMainRunningProcessName.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import timber.log.Timber;

public class ProcessUtils {
    private static final String TAG = "ProcessUtils";
    /**
     * Filled by getProcessName and returned directly once it is non-empty, so the activity manager
     * is queried only until a name is found.
     */
    private static String sCurProcessName = null;
    /**
     * When non-empty, this replaces the package name as the expected main-process name in
     * isInMainProcess.
     */
    private static String runningProcessName = null;

    public static boolean isInMainProcess(Context context) {
        if(context == null) {
            return false;
        }
        // An empty string counts as unset here, so passing "" to changeMainRunningProcessName
        // brings back the package-name comparison.
        if(!TextUtils.isEmpty(runningProcessName)) {
            return runningProcessName.equals(getProcessName(context));
        }
        return context.getPackageName().equals(getProcessName(context));
    }

    public static void changeMainRunningProcessName(String name) {
        Timber.tag(TAG).d("indicate new main process name: " + name);
        runningProcessName = name;
    }

    public static String getProcessName(Context context) {
        String pName = sCurProcessName;
        if (!TextUtils.isEmpty(pName)) {
            return pName;
        }
        // Any exception from the service lookup or the list iteration is printed and falls through
        // to the cmdline read below.
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    Timber.tag(TAG).d("processName" + appProcess.processName);
                    sCurProcessName = appProcess.processName;
                    return sCurProcessName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty fallback result is stored but fails the isEmpty check, so the next call
        // tries both lookups again.
        sCurProcessName = getCurProcessNameFromProc();
        return sCurProcessName;
    }

    private static String getCurProcessNameFromProc() {
        try {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"))) {
                StringBuilder processName = new StringBuilder();
                int c;
                // read returns 0 at the NUL byte after the first argument and -1 at end of stream,
                // so only the process name is collected; iso-8859-1 maps each byte to one char.
                while ((c = reader.read()) > 0) {
                    processName.append((char) c);
                }
                return processName.toString();
            }
        } catch (Throwable throwable) {
            return null;
        }
    }

    public static void killCurrentProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean isInThanosHunterProcess(Context context) {
        return context == null ? false : getProcessName(context).equals(context.getPackageName() + ":hunter");
    }
}
