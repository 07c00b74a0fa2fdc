package gsdk.impl.main.DEFAULT;

/**
 * Constants for JavaBridge module
 * JavaBridge 模块的常量定义
 */
public interface BridgeConstants {

    /**
     * AB Test service method constants
     * AB测试服务方法常量
     */
    interface ABTestMethods {
        String REGISTER_EXPERIMENTS = "registerExperiments";
        String GET_EXPERIMENT_VALUE = "getExperimentValue";
        String LOGOUT = "logout";
    }

    /**
     * Network service method constants
     * 网络服务方法常量
     */
    interface NetworkMethods {
        String GET_INFO = "getInfo";
        String RESOLVE_HOST_NAME = "resolveHostName";
        String PING_METHOD = "pingMethod";
        String DOWNLOAD_SPEED = "downloadSpeed";
        
        // Network callback events
        String ON_PING_RESULT = "network.onPingResult";
        String ON_DOWNLOAD_SPEED_RESULT = "network.onDownloadSpeedResult";
        String ON_RESOLVE_HOST_NAME_RESULT = "network.onResolveHostNameResult";
    }

    /**
     * Common bridge parameter keys
     * 通用的桥接参数键
     */
    String ALL_PARAMS = "__all_params__";
}
