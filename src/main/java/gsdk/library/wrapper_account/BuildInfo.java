/*
 * Compile-time constants describing this library build; DEBUG is false, matching the release build
 * type.
 */
package gsdk.library.wrapper_account;

public final class BuildInfo {
    public static final int VERSION_CODE = 10452;
    public static final String BUILD_TYPE = "release";
    public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.sdk.account.platform.facebook";
    public static final boolean DEBUG = false;
}
