/*
 * Compile-time constants describing the SDK build: version name and code, SDK level, debug flag,
 * host, package, channel, app key and region. As static final primitives and strings, they are
 * inlined into callers when those are compiled.
 */
package gsdk.library.wrapper_applog;

public final class SdkConfig2 {
    public static final String SDK_VERSION_NAME = "2.15.0-rc.21";
    public static final String VERSION_NAME = "2.15.0-rc.21";
    public static final int SDK_LEVEL = 29;
    public static final int VERSION_CODE = 21502100;
    public static final boolean DEBUG = false;
    public static final String HOST = "log.collector.example";
    public static final String PACKAGE_NAME = "com.ss.android.deviceregister";
    public static final String CHANNEL = "release";
    public static final String APP_KEY = "9faef3d0";
    public static final String REGION = "global";
}
