/*
 * Looks up SDK services for the bridge, by interface name or by class, and hands both lookups to
 * ModuleManager through one shared instance.
 */
package com.bytedance.ttgame.framework.gbridge.spi;

import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.library.module_manager.ModuleManager;

/** The bridge side's view of the SDK's service registry, {@link ModuleManager}. */
public class ServiceManager {
    private static final String TAG = "ServiceManager";
    private static final ServiceManager INSTANCE = new ServiceManager();

    public static ServiceManager get() {
        return INSTANCE;
    }

    /** The service registered for the interface of this name; null when the interface is not in the build. */
    public Object getService(String interfaceName) {
        try {
            // Passing false loads the interface without running its static initialisers, using
            // this class's loader; ModuleManager then gives null when no implementation is
            // registered.
            return getService(Class.forName(interfaceName, false, ServiceManager.class.getClassLoader()));
        } catch (ClassNotFoundException e) {
            SdkLog.w(TAG, "no service interface " + interfaceName);
            return null;
        }
    }

    public <T> T getService(Class<T> clazz) {
        return ModuleManager.INSTANCE.getService(clazz);
    }
}
