/*
 * Works out once, from the running process list, whether this process is the app's main one, and
 * caches the answer in a volatile flag that isMainProcess() then reads. detectMainProcess must run
 * first; until it does, and whenever the check cannot tell, the answer is true.
 */
package gsdk.library.wrapper_applog;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Where registration runs: only the app's main process registers; other processes read the ids
 * the main one stored.
 */
final class SdkEnvironment {

    private static volatile boolean mainProcess = true;

    private SdkEnvironment() {
    }

    static void detectMainProcess(Context context) {
        mainProcess = isMainProcess(context);
    }

    static boolean isMainProcess() {
        return mainProcess;
    }

    /**
     * Finds this process's own entry by pid and compares its name with the package name. An app's
     * default process is named after the package, so a process named like "<package>:push" counts
     * as not main.
     */
    private static boolean isMainProcess(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null || manager.getRunningAppProcesses() == null) {
                return true;
            }
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        } catch (Exception e) {
        }
        return true;
    }
}
