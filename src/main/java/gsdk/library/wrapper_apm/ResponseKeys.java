/*
 * Names the keys read from a server response: its header and data sections, a debug fetch flag,
 * the current update version code and a log id.
 */
package gsdk.library.wrapper_apm;

/**
 * 定义API请求响应数据的核心Key标识，用于解析服务端下发的总配置与指令
 */
public interface ResponseKeys {
    String header = "header";

    String data = "data";
    String debugFetch = "debug_fetch";

    String currentUpdateVersionCode = "current_update_version_code";

    String logId = "log_id";
}
