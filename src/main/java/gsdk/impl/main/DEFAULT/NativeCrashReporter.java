/*
 * Singleton that registers a native-crash callback with Npth; on a native crash the callback calls
 * NativeBridge.initReporter. Registration happens only when the inherited release() returns true,
 * and exceptions raised while registering are swallowed.
 */
package gsdk.impl.main.DEFAULT;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.ICrashCallback;
import com.bytedance.crash.Npth;

/**
 * Native崩溃上报
 */
public class NativeCrashReporter extends BaseReporter {

    /**
     * Private, so the enum holder makes the only instance.
     */
    private NativeCrashReporter() {
    }

    public static NativeCrashReporter getInstance() {
        return InstanceHolder.INSTANCE.getSingleton();
    }

    public void registerNativeCrash() {
        // Registration goes ahead only when the inherited release() check returns true.
        if (this.release()) {
            try {
                Npth.registerCrashCallback(new NativeCrashCallback(), CrashType.NATIVE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 枚举实现单例
     */
    enum InstanceHolder {
        /**
         * An enum constant is created once, during thread-safe class initialization, on first
         * access.
         */
        INSTANCE;

        private final NativeCrashReporter singleton = new NativeCrashReporter();

        private NativeCrashReporter getSingleton() {
            return this.singleton;
        }

    }

    public class NativeCrashCallback implements ICrashCallback {
        @Override
        @Nullable
        public void onCrash(@NonNull CrashType crashType, @Nullable String logPath, @Nullable Thread crashThread) {
            // Crash types other than NATIVE are ignored here.
            if (crashType != CrashType.NATIVE) {
                return;
            }
            NativeBridge.initReporter();
        }
    }
}
