package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.module.bridge.base.AccountBridgeModule;
import com.bytedance.ttgame.module.netdiagnose.bridge.NetDiagnoseBridgeModule;

import gsdk.library.wrapper_jsbridge.JsBridgeRegistry;
import timber.log.Timber;

/**
 * Registry for H5 Bridge modules.
 * 注册 H5 Bridge 模块的注册表。
 */
public class WebBridgeRegistry {

    private static final String TAG = "WebBridgeRegistery";
    
    /**
     * Register the H5 Bridge modules.
     * 注册 H5 Bridge 模块。
     */
    public static void registerBridges() {
        // Registration stops at the first module that throws. Later modules stay unregistered, and
        // the error is only logged at info level.
        try {
            JsBridgeRegistry.INSTANCE.register(new NetDiagnoseBridgeModule());
            JsBridgeRegistry.INSTANCE.register(new AccountBridgeModule());
            
            Timber.tag(TAG).d("registerBridge");
        } catch (Exception e) {
            Timber.tag(TAG).i("registerBridge error: " + e);
        }
    }
    
}
