/*
 * Attaches native SDK info to native crash reports. registerNativeDumpData adds a
 * NativeDumpUserData provider to Npth only when isEnabled() is true, ignoring any exception from
 * registration. At crash time the provider returns the text from NativeBridge.getSdkInfo under the
 * ByteVmDump key.
 */
package gsdk.impl.main.DEFAULT;

import androidx.annotation.Nullable;

import com.bytedance.crash.AttachUserData;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.Npth;

import java.util.HashMap;
import java.util.Map;

public class NpthCrashHelper extends BaseReporter {

    private NpthCrashHelper() {
    }

    /**
     * The instance is created on the first getInstance call, and class initialization makes that
     * creation thread-safe.
     */
    private static class SingletonHolder {

        private static final NpthCrashHelper singletonInstance = new NpthCrashHelper();

        private static NpthCrashHelper getInstance() {
            return singletonInstance;
        }
    }

    public static NpthCrashHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    public void registerNativeDumpData() {
        if (isEnabled()) {
            try {
                Npth.addAttachLongUserData(
                        new NativeDumpUserData(), CrashType.NATIVE);
            } catch (Exception e) {
            }
        }
    }

    public class NativeDumpUserData implements AttachUserData {
        @Override
        @Nullable
        public Map<? extends String, ? extends String> getUserData(CrashType crashType) {
            // Other crash types, and a null dump, get null rather than an empty map.
            if (crashType != CrashType.NATIVE) {
                return null;
            }

            Map<String, String> customData = new HashMap<>();
            String dump = NativeBridge.getSdkInfo();
            if (dump == null) {
                return null;
            }

            customData.put("ByteVmDump", dump);
            return customData;
        }
    }
}
