/*
 * Static helpers for hex and MD5 strings, date formatting, and process and service checks.
 * getProcessName finds the current process name by matching the pid in ActivityManager's process
 * list. If that fails, it reads /proc/<pid>/cmdline, and it caches the result in sProcessName.
 * isMainProcess builds on it: a name equal to the package name and containing no colon counts as
 * the main process. Service detection scans ActivityManager's running services by class name.
 */
package gsdk.library.wrapper_net;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import gsdk.library.wrapper_utility.Logger;
import gsdk.library.wrapper_utility.StringUtils;

public class ProcessUtils2 {

    /**
     * Renders each byte as two uppercase hex digits separated by spaces, for example {0x0A, -1}
     * gives "0A FF". trim drops the final space, and an empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            String str = Integer.toHexString(bytes[i] & 0xFF);
            if (str.length() == 1) {
                str = "0" + str;
            }
            sb.append(str).append(" ");
        }

        return sb.toString().toUpperCase().trim();
    }

    /**
     * Returns the lowercase, unseparated hex MD5 of the string's bytes in the platform default
     * charset, padding each byte to two digits. Null or empty input, or a missing MD5 provider,
     * yields an empty string.
     */
    public static String md5(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] messageDigestByteArr = messageDigest.digest(content.getBytes());
            StringBuilder md5sb = new StringBuilder();
            for (byte b : messageDigestByteArr) {
                int number = b & 0xff;
                String str = Integer.toHexString(number);
                if (str.length() == 1) {
                    md5sb.append("0").append(str);
                } else {
                    md5sb.append(str);
                }
            }
            return md5sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Formats epoch milliseconds with the default locale's date-time style.
     */
    public static String formatTime(long time) {
        DateFormat format = DateFormat.getDateTimeInstance();
        return format.format(new Date(time));
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        // A colon marks a secondary process such as "pkg:push", which is never the main one. A
        // null name also returns false.
        if (processName != null && processName.contains(":")) {
            return false;
        }
        return processName != null && processName.equals(context.getPackageName());
    }

    /**
     * Same test as isMainProcess, but on a caller-supplied name instead of the detected one.
     */
    public static boolean isMainProcessNamed(Context context, String checkName) {
        if (checkName != null && checkName.contains(":")) {
            return false;
        }
        return checkName != null && checkName.equals(context.getPackageName());
    }

    public static String getProcessName(Context context) {
        String name = sProcessName;
        // The cached name is returned directly when non-empty. Otherwise a fresh lookup runs.
        if (!StringUtils.isEmpty(name)) {
            return name;
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos =
                    mActivityManager.getRunningAppProcesses();
            // If getRunningAppProcesses returns null, this loop throws, the exception is caught,
            // and the /proc fallback runs.
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfos) {
                if (appProcess.pid == pid) {
                    if (Logger.debug()) {
                        Logger.d(
                                "Process",
                                "processName = " + appProcess.processName
                        );
                    }
                    sProcessName = appProcess.processName;
                    return sProcessName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no entry matched the pid or the lookup threw. The fallback may return null,
        // which is then stored in the cache.
        sProcessName = readProcessNameFromProc();
        return sProcessName;
    }

    private static String sProcessName;

    private static String readProcessNameFromProc() {
        BufferedReader reader = null;
        try {
            int pId = android.os.Process.myPid();
            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream("/proc/" + pId + "/cmdline"), "iso-8859-1"));
            int c = 0;
            StringBuilder processName = new StringBuilder();
            // cmdline is NUL-terminated, so reading stops at the first zero byte or at end of
            // stream (-1), leaving just the process name. ISO-8859-1 maps each byte to exactly one
            // char.
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }
            if (Logger.debug()) {
                Logger.d(
                        "Process",
                        "get processName = " + processName.toString()
                );
            }
            return processName.toString();
        } catch (Throwable e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        // Any failure to open or read the file yields null.
        return null;
    }

    public static boolean isPushProcess(String processName) {
        // True only for names ending in ":push", for example "pkg:push". Null gives false.
        return processName != null && processName.endsWith(":push");
    }

    public static boolean isServiceRunning(Context context, Class<? extends Service> serviceClass) {
        if (context == null || serviceClass == null) {
            return false;
        }
        try {
            ActivityManager manager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> services =
                    manager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo service : services) {
                if (service != null && service.service != null) {
                    if (TextUtils.equals(
                            serviceClass.getName(),
                            service.service.getClassName()
                    )) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
