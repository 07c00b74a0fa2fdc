/*
 * Passes getDeviceId through to AppLogInfo, so the device id is the server's id, or "" when there
 * is none yet.
 */
package gsdk.library.wrapper_applog;

/**
 * Another name callers use for AppLogInfo's device id.
 */
public final class AppLogWrapper {

    private AppLogWrapper() {
    }

    public static String getDeviceId() {
        return AppLogInfo.getDeviceId();
    }
}
