package gsdk.library.wrapper_apm;

/**
 * APM模块构建配置
 */
public final class ApmBuildConfig {

    /**
     * 调试模式标志
     */
    public static final boolean debugMode = false;

    /**
     * 包名
     */
    public static final String packageName = "com.bytedance.apm.core";

    /**
     * 构建类型
     */
    public static final String buildType = "release";

    /**
     * 版本名称
     */
    public static final String versionName = "5.0.19.0-rc.106";

    /**
     * 版本号
     */
    public static final int versionCode = 50190106;

    /**
     * 渠道
     */
    public static final String channel = "";
}
