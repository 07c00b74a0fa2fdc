/*
 * Keeps the application context and a main-looper Handler, and pushes host facts into native code
 * as integer-keyed strings. Those facts are the files path, native library dir, APK path, package
 * name, data dir, SDK level, ABI list, device id, name and type, and the external files path when
 * there is one. init must run first, because every other method reads the two static fields, which
 * stay null until then. init also looks up a profiler package: when it is installed,
 * ProfilerService starts on a new thread; when the lookup throws, native reporting is stopped.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.gameprotect.IlIlllIiI;
import com.ss.cgpa.NativeDataHelp;

import java.io.File;

/**
 * 宿主管理器
 */
public class AppLogManager {

    /**
     * Holds the application context rather than the caller's context, so a static reference does
     * not pin an Activity; only init assigns it.
     */
    private static Context appContext;
    /**
     * Bound to the main looper, so anything posted here runs on the main thread whatever thread
     * posted it.
     */
    private static Handler mainHandler;

    public static Context getContext() {
        return appContext;
    }

    /**
     * Each key number pairs with one fact in reportEnvironment; the native side reads the values
     * by these keys.
     */
    private static void setNativeInfo(int key, String value) {
        IlIlllIiI.a(key, value);
    }

    /**
     * Both fields are set before reportEnvironment and checkProfiler, since those two read
     * appContext.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        reportEnvironment();
        checkProfiler();
    }


    /**
     * 如果当前线程是主线程，则直接执行，否则切换到主线程执行
     */
    @Deprecated
    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable finishes before this returns; from any other thread it
        // only runs later, so callers cannot rely on it having run.
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 用来延迟执行一个runnable
     * 第二个delay的value 是延迟的时间 单位是毫秒
     */
    @Deprecated
    public static void runDelayed(Runnable runnable, long delay) {
        // Posts even when already on the main thread; delay is in milliseconds, and init must have
        // created mainHandler.
        mainHandler.postDelayed(runnable, delay);
    }

    /**
     * Tries the normal files dir, then a private "gpfiles" dir from getDir, then builds a path
     * under /data/data by hand; only the last step can throw, and that is rethrown as
     * RuntimeException.
     */
    public static String getFilesPath() {

        if (appContext.getFilesDir() != null) {
            return appContext.getFilesDir().getAbsolutePath();
        }

        File filesDir = appContext.getDir("gpfiles", Context.MODE_PRIVATE);
        if (filesDir != null) {
            return filesDir.getAbsolutePath();
        }

        try {
            String filePath = "/data/data/" + appContext.getApplicationInfo().packageName + "/gpfiles";
            // The mkdirs result is not checked, so the path is returned whether or not the
            // directory now exists.
            new File(filePath).mkdirs();
            return filePath;
        } catch (Exception e) {
            throw new RuntimeException("getFilesDir create gpfiles failed", e);
        }
    }

    /**
     * Keys 2 to 11 are always sent; key 12 only when an external files dir is available.
     */
    public static void reportEnvironment() {
        ApplicationInfo appInfo = appContext.getApplicationInfo();
        setNativeInfo(2, getFilesPath());
        setNativeInfo(3, appInfo.nativeLibraryDir);
        setNativeInfo(4, appInfo.sourceDir);
        setNativeInfo(5, appInfo.packageName);
        setNativeInfo(9, appInfo.dataDir);
        setNativeInfo(10, String.valueOf(Build.VERSION.SDK_INT));
        setNativeInfo(11, AbiListProvider.getAbiList());

        setNativeInfo(6, DeviceInfoProvider.getDeviceId(appContext));
        setNativeInfo(7, DeviceInfoProvider.getDeviceName(appContext));
        setNativeInfo(8, String.valueOf(DeviceInfoProvider.getDeviceType(appContext)));

        // From KitKat on, the app-specific external dir needs no storage permission, so the
        // permission check only matters on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                || PermissionChecker.hasStoragePermission()) {
            // getExternalFilesDir can return null, for example when external storage is not
            // mounted, and then key 12 is skipped.
            File sdExtDir = appContext.getExternalFilesDir(null);
            if (sdExtDir != null) {
                setNativeInfo(12, sdExtDir.getPath());
            }
        }
    }

    /**
     * getPackageInfo throws when the package is not installed, which is what sends control into
     * the catch branch.
     */
    private static void checkProfiler() {
        try {
            appContext.getPackageManager().getPackageInfo("com.bytedance.gameprotect.profiler", 0);
            // ProfilerService starts on its own thread so that init does not block on it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ProfilerService.getInstance().start(appContext.getPackageName());
                }
            }).start();
        } catch (Exception e) {
            // 未找到Profiler应用，停止数据上报
            new NativeDataHelp().stopReport();
        }
    }

    /**
     * Compares thread identities against the main looper's thread.
     */
    private static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
