package gsdk.library.wrapper_apm;

/**
 * 网络相关常量接口
 */
public interface NetworkConstants {

    /**
     * 位标志
     */
    int flagBitOne = 1;

    /**
     * 零标志
     */
    int flagZeroA = 0;

    /**
     * 位标志
     */
    int flagBitOneB = 1;

    /**
     * 零标志
     */
    int flagZeroB = 0;

    /**
     * 位标志
     */
    int flagBitOneC = 1;

    /**
     * 零标志
     */
    int flagZeroC = 0;

    /**
     * 总发送字节数KEY
     */
    String totalSendBytesKey = "timing_totalSendBytes";

    /**
     * 总接收字节数KEY
     */
    String totalReceivedBytesKey = "timing_totalReceivedBytes";

    /**
     * 网络消耗类型KEY
     */
    String netConsumeTypeKey = "net_consume_type";

    /**
     * 广告下载类型
     */
    String adDownloadType = "ad_download";

    /**
     * OkHttp请求类型标识
     */
    String okHttpType = "okhttp";

    /**
     * HttpURLConnection请求类型标识
     */
    String httpUrlConnectionType = "httpurlconnection";

    /**
     * WebView请求类型标识
     */
    String webViewType = "webview";

    /**
     * 标志位
     */
    int flagBitFour = 4;

    /**
     * 标志位
     */
    int flagBitOneValue = 1;

    /**
     * 标志位
     */
    int flagBitTwo = 2;

    /**
     * 标志位
     */
    int flagBitEight = 8;
}
