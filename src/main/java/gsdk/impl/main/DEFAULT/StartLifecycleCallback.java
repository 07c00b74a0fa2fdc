/*
 * Reports the time from app start to the first activity's creation as the m_init cost of
 * sn_app_launch in the GPM service, then removes itself. The first onActivityCreated sends the
 * report. The removal happens on the next creation, because started is true by then.
 */
package gsdk.impl.main.DEFAULT;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.gpm.api.IGPMService;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

public class StartLifecycleCallback implements Application.ActivityLifecycleCallbacks {
  private final AtomicBoolean started = new AtomicBoolean(false);

  @Override
  public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    if (started.get()) {
      activity
              .getApplication()
              .unregisterActivityLifecycleCallbacks(this);
    } else {
      // compareAndSet lets only one thread report, even if two creations race past the check
      // above.
      if (started.compareAndSet(false, true)) {
        try {
            IGPMService gpmService = ModuleManager.INSTANCE.getService(IGPMService.class);
            if (gpmService != null) {
                HashMap<String, Object> status = new HashMap<>();
                status.put("type", 1);
                // The cost is SystemClock.uptimeMillis minus the start time recorded by
                // SdkInitializer, with type 1 in the status map.
                gpmService.monitorCost("sn_app_launch", "m_init", (SystemClock.uptimeMillis() - SdkInitializer.INSTANCE.getAppStartTime()), status);
            }
        } catch (Throwable t) {
          // Throwable is caught so that a monitoring failure cannot break activity creation; the
          // failure is only logged under gsdk_init.
          Timber.tag("gsdk_init")
              .e("StartLifecycleCallback failed", t.toString());
        }
      }
    }
  }

  @Override
  public void onActivityStarted(@NonNull Activity activity) {

  }

  @Override
  public void onActivityResumed(@NonNull Activity activity) {

  }

  @Override
  public void onActivityPaused(@NonNull Activity activity) {

  }

  @Override
  public void onActivityStopped(@NonNull Activity activity) {

  }

  @Override
  public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

  }

  @Override
  public void onActivityDestroyed(@NonNull Activity activity) {

  }
}
