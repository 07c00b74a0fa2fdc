/*
 * Registers bridge modules as a side effect of its constructor: one for each optional module whose
 * class is present in the build. For each name in the fixed list, it checks the class loader
 * without initialising the class. It then asks OptionalBridgeManager to build the module with this
 * tunnel and the same application provider, and registers any non-null result with GBridgeManager.
 * Absent classes and null results are skipped silently; only registered modules are logged.
 */
package com.bytedance.ttgame.module.main.bridge;

import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.IBridgeModule;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.module.main.bridge.common.OptionalBridgeManager;

/**
 * Joins the optional modules to the bridge. Building it registers, on its tunnel, the bridge
 * module of each optional module that the build holds.
 */
public class OptionalModuleCompat implements BaseModule {
    private static final String TAG = "OptionalModuleCompat";

    /**
     * Every optional bridge module that OptionalBridgeManager names.
     */
    private static final String[] OPTIONAL_BRIDGE_CLASS_NAMES = {
            OptionalBridgeManager.AD_CLASS_NAME,
            OptionalBridgeManager.ADIRON_CLASS_NAME,
            OptionalBridgeManager.ADPANGLE_CLASS_NAME,
            OptionalBridgeManager.APPSFLYER_CLASS_NAME,
            OptionalBridgeManager.ASR_CLASS_NAME,
            OptionalBridgeManager.CRASH_CLASS_NAME,
            OptionalBridgeManager.DEEPLINK_CLASS_NAME,
            OptionalBridgeManager.DEBUG_CLASS_NAME,
            OptionalBridgeManager.DOWNLOAD_CLASS_NAME,
            OptionalBridgeManager.EMOTICON_CLASS_NAME,
            OptionalBridgeManager.FIREBASE_CLASS_NAME,
            OptionalBridgeManager.IM_CLASS_NAME,
            OptionalBridgeManager.LIVE_CLASS_NAME,
            OptionalBridgeManager.LOCATION_CLASS_NAME,
            OptionalBridgeManager.MARKETING_CLASS_NAME,
            OptionalBridgeManager.MEDIAUPLOAD_CLASS_NAME,
            OptionalBridgeManager.PUSH_CLASS_NAME,
            OptionalBridgeManager.QRCODE_CLASS_NAME,
            OptionalBridgeManager.RATING_CLASS_NAME,
            OptionalBridgeManager.RTC_CLASS_NAME,
            OptionalBridgeManager.SHARE_CLASS_NAME,
            OptionalBridgeManager.THANOS_CLASS_NAME,
            OptionalBridgeManager.VOICE_CLASS_NAME,
            OptionalBridgeManager.UDP_CLASS_NAME,
            OptionalBridgeManager.UPGRADE_CLASS_NAME,
            OptionalBridgeManager.RN_CLASS_NAME,
            OptionalBridgeManager.WEBVIEW_CLASS_NAME,
            OptionalBridgeManager.TRANSLATE_CLASS_NAME,
            OptionalBridgeManager.CUTSAME_CLASS_NAME,
            OptionalBridgeManager.SCREEN_RECORD_CLASS_NAME,
    };

    private String mTunnel;
    private IApplicationProvider mGameApplication;

    public OptionalModuleCompat(String bridgeTunnel, IApplicationProvider gameApplication) {
        mTunnel = bridgeTunnel;
        mGameApplication = gameApplication;
        // Registration runs last in the constructor because getBridgeInstance is given mTunnel and
        // mGameApplication, which must be set by then. Building a second instance calls
        // registerModule again for every present module.
        registerOptionalBridgeModules();
    }

    /**
     * True when the service registry holds an implementation of the interface with this name.
     */
    public static boolean isOptionalModuleEnabled(String interfaceName) {
        // Looks up by interface name through the bridge's ServiceManager, so it answers for any
        // registered service, not only the optional bridge classes listed above.
        return ServiceManager.get().getService(interfaceName) != null;
    }

    private void registerOptionalBridgeModules() {
        // Modules are registered in array order.
        for (String className : OPTIONAL_BRIDGE_CLASS_NAMES) {
            // An absent class is a module left out of the build. It is skipped here, so that
            // getBridgeInstance only logs a failure for a class that is present.
            if (!isClassInBuild(className)) {
                continue;
            }
            // Each module is given this object's tunnel and application provider.
            IBridgeModule module = OptionalBridgeManager.getBridgeInstance(className, mTunnel, mGameApplication);
            if (module == null) {
                // A null module is skipped without a log line, unlike a registered one.
                continue;
            }
            SdkLog.v(TAG, "register optional bridge module: " + className);
            GBridgeManager.registerModule(module);
        }
    }

    private static boolean isClassInBuild(String className) {
        try {
            // initialize=false loads the class without running its static initialisers; all that
            // matters is whether this class's loader can find the name.
            Class.forName(className, false, OptionalModuleCompat.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
