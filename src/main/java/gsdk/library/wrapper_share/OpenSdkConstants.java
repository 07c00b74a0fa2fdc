/*
 * Holds compile-time build constants for the open SDK layer; as static final primitives and
 * strings they are inlined into calling code, so changing one needs those callers recompiled.
 */
package gsdk.library.wrapper_share;

public final class OpenSdkConstants {
    /**
     * 是否是debug包
     */
    public static final boolean DEBUG = false;

    public static final String TARGET_PACKAGE = "com.bytedance.sdk.open.aweme";

    /**
     * BUILD_TYPE 值
     */
    public static final String BUILD_TYPE = "release";

    /**
     * artifactName 值
     */
    public static final String ARTIFACT_NAME = "opensdk-common-internal";

    /**
     * 版本号
     */
    public static final String VERSION = "0.3.0.3";

}
