/*
 * Compile-time constants describing this build: its type, version code and name, flavor, debug
 * flag and a hub package name.
 */
package gsdk.library.wrapper_apm;

final public class ApmBuildConfig2 {
    final public static String BUILD_TYPE = "release";
    final public static int VERSION_CODE = 50190106;
    final public static String VERSION_NAME = "5.0.19.0-rc.106";
    final public static boolean DEBUG = false;
    final public static String BUILD_FLAVOR = "";
    final public static String HUB_PACKAGE = "com.bytedance.apm6.hub";
}
