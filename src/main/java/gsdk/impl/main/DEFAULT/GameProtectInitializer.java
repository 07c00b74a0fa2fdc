/*
 * Concrete GameProtectBase that wires up the SDK's helper classes and forwards the user
 * configuration to native code. initComponents starts PermissionChecker and AppLogManager first,
 * then registers crash hooks on the main thread only when the Npth class can be loaded, then
 * starts the app scanner and ComponentInitializer. applyConfig passes five config fields plus a
 * fixed false to native code, and release does nothing.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.crash.Npth;
import com.bytedance.gameprotect.IlIlllIiI;
import com.bytedance.gameprotect.UserConfig;

/**
 * 游戏防护SDK基础实现框架
 */
public class GameProtectInitializer extends GameProtectBase {

    public GameProtectInitializer(@NonNull Context context, @NonNull UserConfig userConfig) {
        super(context, userConfig);
    }

    /**
     * Catching Throwable means that a missing crash library, which shows up as
     * NoClassDefFoundError, yields false instead of crashing.
     */
    static boolean isNpthAvailable() {
        try {
            Class.forName(Npth.class.getName());
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 在主线程注册Npth的native dump数据
     */
    private void startCrashReporting() {
        // Posted through AppLogManager, so AppLogManager.init must already have created its
        // handler.
        AppLogManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NpthCrashHelper.getInstance().registerNativeDumpData();
            }
        });
    }

    private void registerNativeCrashCallback() {
        AppLogManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                NativeCrashReporter.getInstance().registerNativeCrash();
            }
        });
    }

    @Override
    public void initComponents(Context context) {
        // PermissionChecker comes first because AppLogManager.init may call hasStoragePermission
        // on releases older than KitKat.
        PermissionChecker.init(context);
        AppLogManager.init(context);
        if (isNpthAvailable()) {
            // Both registrations run only when the crash library is on the classpath, since they
            // call into it.
            registerNativeCrashCallback();
            startCrashReporting();
        }
        InstalledAppScanner.init(context);

        ComponentInitializer.init(context);
    }

    @Override
    public void applyConfig(UserConfig userConfig) {
        // Five fields come from the user config; the last argument is always false.
        IlIlllIiI.a(
                userConfig.appId,
                userConfig.productFlavor,
                userConfig.region,
                userConfig.isSandbox,
                userConfig.usePacketChannel,
                false
        );
    }

    /**
     * Has nothing to release.
     */
    @Override
    public void release() {

    }
}
