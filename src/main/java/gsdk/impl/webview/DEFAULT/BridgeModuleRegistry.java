/*
 * Singleton, created through a holder class, that hands a device, a gallery and a webview bridge
 * module instance, in that order, to the same static call.
 */
package gsdk.impl.webview.DEFAULT;

import com.bytedance.ttgame.module.bridge.base.type.WebMainBridgeModule;

public class BridgeModuleRegistry {

    static class SingletonHolder {

        /**
         * Built on first access to SingletonHolder, so class loading gives lazy, thread-safe
         * creation.
         */
        public static BridgeModuleRegistry INSTANCE = new BridgeModuleRegistry();
    }

    public static final BridgeModuleRegistry getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private BridgeModuleRegistry() {
    }

    public void registerBridgeModules() {

        gsdk.library.wrapper_jsbridge.g_2.a.a(new DeviceBridgeMethod());

        //图库注册
        gsdk.library.wrapper_jsbridge.g_2.a.a(new GalleryBridgeImpl());

        //注册webview模块bridge
        gsdk.library.wrapper_jsbridge.g_2.a.a(new WebMainBridgeModule());
    }
}
