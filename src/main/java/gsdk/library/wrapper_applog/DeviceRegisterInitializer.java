/*
 * Pushes the sync, user config, storage and activity-origin settings into DeviceRegisterManager,
 * then calls its init with the debug flag.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;

public class DeviceRegisterInitializer {

    public static void init(Context context, boolean async, UserConfig2 userConfig2, boolean storage,
                            boolean fromActivity, boolean debug) {
        DeviceRegisterManager.setSyncEnabled(async);
        DeviceRegisterManager.setUserConfig(userConfig2);
        DeviceRegisterManager.setStorageEnabled(storage);
        // Must come before init, because the constructor copies fromActivity into FilterConfig
        // only once, when the first instance is built.
        DeviceRegisterManager.setFromActivity(fromActivity);
        DeviceRegisterManager.init(context, debug);
    }
}
