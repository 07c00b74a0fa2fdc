package gsdk.library.wrapper_apm;

import android.app.Application;
import android.content.Context;

public class ApmContext {

    private static boolean enabled;
    private static boolean debug;
    private static Application application;

    public static void setEnabled(boolean enabled) {
        ApmContext.enabled = enabled;
    }

    /**
     * Returns false in debug mode even when enabled is true.
     */
    public static boolean isMonitorEnabled() {
        return enabled && !debug;
    }

    public static void setDebug(boolean debug) {
        ApmContext.debug = debug;
    }

    /**
     * if this app is in debug mode
     */
    public static boolean isDebug() {
        return debug;
    }

    /**
     * get application
     *
     * may return null if init(context) has not been called, you must check it
     */
    public static Application getApplication() {
        return application;
    }

    /**
     * Stores the application of the given context.
     */
    public static void init(Context context) {
        // A null context is ignored and leaves any earlier application in place. The cast requires
        // the application context to be an Application.
        if (context != null) {
            application = (Application) context.getApplicationContext();
        }
    }
}
