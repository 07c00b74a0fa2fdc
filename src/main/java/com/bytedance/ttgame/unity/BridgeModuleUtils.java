/*
 * Creates Unity bridge modules by reflection from fully qualified class names, so a build can
 * leave a module out and still compile and start. getBridgeInstance loads the class, finds its
 * public two-argument constructor and builds the module on the Unity tunnel. Every failure path
 * returns null, so callers must check the result. The name constants are the keys callers pass in.
 */
package com.bytedance.ttgame.unity;

import android.text.TextUtils;

import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.IBridgeModule;
import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;

import java.lang.reflect.Constructor;

/**
 * Builds the Unity bridge modules whose classes differ from one channel to another. They are
 * named by class name only, so a build without one of them still starts: its lookup gives null.
 */
public class BridgeModuleUtils {
    private static final String TAG = "BridgeModuleUtils";
    private static final String TUNNEL = "tunnel_unity";

    public static final String LOGIN_MODULE = "com.bytedance.ttgame.module.account.bridge.LoginModule";
    public static final String PAY_MODULE = "com.bytedance.ttgame.module.pay.bridge.PayModule";
    public static final String ANTI_ADDICTION_MODULE = "com.bytedance.ttgame.module.antiaddiction.bridge.AntiAddictionModule";
    public static final String UPLOAD_USER_INFO_MODULE = "com.bytedance.ttgame.module.account.bridge.UploadUserInfoModule";
    public static final String CUSTOM_LOGIN_MODULE = "com.bytedance.ttgame.module.account.bridge.CustomLoginModule";

    /**
     * Builds the module through its public (String tunnel, IApplicationProvider) constructor, on
     * "tunnel_unity". Returns null for an empty name, a class that is not in the build, or one
     * that cannot be built that way.
     */
    public static IBridgeModule getBridgeInstance(String className, IApplicationProvider applicationProvider) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            // getConstructor sees only public constructors with exactly these parameter types. A
            // module without one raises NoSuchMethodException, which the general catch below
            // handles.
            Constructor<?> constructor = clazz.getConstructor(String.class, IApplicationProvider.class);
            // If the built object is not an IBridgeModule, the cast throws ClassCastException,
            // which is also caught below.
            return (IBridgeModule) constructor.newInstance(TUNNEL, applicationProvider);
        } catch (ClassNotFoundException e) {
            // Not an error: this channel's build has no such module.
            SdkLog.i(TAG, "bridge module not in this build: " + className);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            SdkLog.e(TAG, "getBridgeInstance " + className + " failed: " + e);
            return null;
        }
    }
}
