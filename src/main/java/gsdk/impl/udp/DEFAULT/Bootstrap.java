/*
 * Looks up the main service and passes its app context to Monitor. With no service, Monitor gets
 * null and every later Wi-Fi sample is skipped.
 */
package gsdk.impl.udp.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

/** Prepares the probing: the device monitor gets the app and starts counting frames. */
public final class Bootstrap {
    private Bootstrap() {
    }

    public static void init() {
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        Monitor.attach(service == null ? null : service.getAppContext());
    }
}
