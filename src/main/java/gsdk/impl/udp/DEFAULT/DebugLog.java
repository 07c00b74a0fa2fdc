/*
 * Looks the main service up on every call. The message is written at debug level under {gsdk_udp}
 * only when that service exists and reports debug mode; otherwise it is dropped.
 */
package gsdk.impl.udp.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import timber.log.Timber;

/** The probing's trace, written to the log when the SDK runs in debug mode. */
public final class DebugLog {
    private static final String TAG = "{gsdk_udp}";

    private DebugLog() {
    }

    public static void traceUdpUpload(String message) {
        IMainInternalService service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        if (service != null && service.isDebug()) {
            Timber.tag(TAG).d(message);
        }
    }
}
