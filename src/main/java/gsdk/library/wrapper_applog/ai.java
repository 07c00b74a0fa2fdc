package gsdk.library.wrapper_applog;

/**
 * Short names of AppLogInfo's id getters, kept for the callers that use them: d() is
 * getServerDeviceId, f() getInstallId.
 */
public final class ai {

    private ai() {
    }

    public static String d() {
        return AppLogInfo.getServerDeviceId();
    }

    public static String f() {
        return AppLogInfo.getInstallId();
    }
}
