/*
 * Records the current power save state in Monitor, then keeps it current through a broadcast
 * receiver on the app context. The class lock and the registered flag make regist do its work at
 * most once per process.
 */
package gsdk.impl.udp.DEFAULT;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

/**
 * Follows the device's power mode, which bounds the GPU (battery saver throttles it), for the probes' reports
 * ("gpu_mode": "power_save" or "normal").
 */
public final class GpuModeSetup {
    private static boolean registered;

    private GpuModeSetup() {
    }

    public static synchronized void regist() {
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        Context context = service == null ? null : service.getAppContext();
        // isPowerSaveMode and the power save broadcast exist from Lollipop on. Without a context,
        // or on older devices, registered stays false, the mode stays as Monitor had it, and a
        // later call may try again.
        if (registered || context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        registered = true;
        final PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (power == null) {
            return;
        }
        Monitor.setGpuMode(power.isPowerSaveMode() ? "power_save" : "normal");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Monitor.setGpuMode(power.isPowerSaveMode() ? "power_save" : "normal");
            }
        }, new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
    }
}
