package gsdk.library.wrapper_applog;

import android.content.Context;

/**
 * Context-to-string callback; DeviceRegisterManager holds one as its session provider.
 */
public interface StringProvider {
    String provide(Context context);
}
