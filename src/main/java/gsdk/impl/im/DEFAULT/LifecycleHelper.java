/*
 * Tracks whether the app has moved to the background using activity lifecycle callbacks. It
 * disconnects the WsHelper socket when the app goes to the background and restarts it on return.
 * register must be called first: it stores the Application, sets the initial flag from a process
 * foreground check, and installs the callbacks. Before that, isBackground reports false. Both
 * transitions re-check the real process state with ProcessUtil, not just the activity event.
 */
package gsdk.impl.im.DEFAULT;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import gsdk.library.wrapper_utility.ProcessUtil;

/**
 * Application生命周期辅助类,
 */
public class LifecycleHelper {

    /**
     * Changed only by register and the two transition callbacks.
     */
    private static boolean sIsBackground = false;
    private static Application sApplication;

    public static boolean isBackground() {
        return sIsBackground;
    }

    /**
     * Uses the registered Application and falls back to the main service's app context. A missing
     * context or a failing check returns false, which callers treat as being in the background.
     */
    private static boolean isAppForeground() {
        Context context = sApplication;
        if (context == null) {
            IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
            context = mainService.getAppContext();
        }
        if (context == null) {
            ImLogger.logError("LifecycleHelper check isAppForeground, context is null");
            return false;
        }
        try {
            return ProcessUtil.isAppInForeground(context, context.getPackageName());
        } catch (Throwable t) {
            ImLogger.logErrorWithCause("LifecycleHelper check isAppForeground", t);
        }
        return false;
    }

    /**
     * Each call adds another set of callbacks, but the flag test in each transition makes only the
     * first set act on a change. This prevents a second disconnect or restart. A null application
     * only sets the flag and installs nothing.
     */
    public static void register(Application application) {
        sApplication = application;
        sIsBackground = !isAppForeground();
        ImLogger.logDebug("LifecycleHelper register, sIsBackground:" + sIsBackground + ", application:" + application);

        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    // Stopping one activity while another is still visible keeps the process in
                    // the foreground, so nothing happens. Only the first stop that leaves the app
                    // in the background flips the flag.
                    if (!sIsBackground && !isAppForeground()) {
                        sIsBackground = true;
                        ImLogger.logDebug("LifecycleHelper onGoBackground");
                        WsHelper.getInstance().disconnectIfOnline();
                    }
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    // Restarts only on a real return from the background; starting an activity
                    // while already in the foreground does nothing.
                    if (sIsBackground && isAppForeground()) {
                        sIsBackground = false;
                        ImLogger.logDebug("LifecycleHelper onBackForeground");
                        WsHelper.getInstance().restartIfOnline();
                    }
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                }
            });
        }

    }

}
