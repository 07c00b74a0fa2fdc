/*
 * Compile-time constants: debug off, a release channel, a package name, and version code one.
 */
package gsdk.library.wrapper_push;

public final class PushSettingsBuildConfig{
    public static final boolean DEBUG=false;
    public static final String PACKAGE_NAME="com.bytedance.push.settings";
    public static final String BUILD_CHANNEL="release";
    public static final int VERSION_CODE=1;
    public static final String VERSION_NAME="1.0";
}
