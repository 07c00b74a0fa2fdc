/*
 * Maps a server error code onto the SDK's own GSDKError code and message, keeping the server code,
 * server message and request id alongside.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.base.GSDKError;

/**
 * 服务端错误码映射器
 * 
 */
public class ServerErrorMapper {
    
    public static final String SUCCESS_MESSAGE = "success";
    public static final String NETWORK_ERROR_MESSAGE = "网络错误";
    public static final String PARAM_ERROR_MESSAGE = "必填参数错误";
    public static final String SERVER_ERROR_MESSAGE = "服务端错误";
    public static final String UNKNOWN_ERROR_MESSAGE = "未知错误";
    
    /**
     * 将服务端错误码映射到统一的GSDKError
     * 
     * @param serverErrorCode 服务端错误码
     * @param serverErrorMessage 服务端错误消息
     * @param remoteRequestId 远程请求ID
     * @return 统一的GSDKError对象
     */
    public static GSDKError mapServerError(int serverErrorCode, String serverErrorMessage, String remoteRequestId) {
        int errorCode;
        String errorMessage;
        
        // Four codes are mapped. For example, -80001 gives -420001 with PARAM_ERROR_MESSAGE, while
        // an unlisted code such as 500 gives -429999 with UNKNOWN_ERROR_MESSAGE.
        switch (serverErrorCode) {
            case 0:
                errorCode = 0;
                errorMessage = SUCCESS_MESSAGE;
                break;
            case -80000:
                errorCode = -423001;
                errorMessage = NETWORK_ERROR_MESSAGE;
                break;
            case -80001:
                errorCode = -420001;
                errorMessage = PARAM_ERROR_MESSAGE;
                break;
            case -5000:
                errorCode = -425000;
                errorMessage = SERVER_ERROR_MESSAGE;
                break;
            default:
                errorCode = -429999;
                errorMessage = UNKNOWN_ERROR_MESSAGE;
                break;
        }
        
        // Unlike IpErrorFactory, success (code 0) also uses the five-argument constructor, so the
        // server fields are kept.
        return new GSDKError(errorCode, errorMessage, serverErrorCode, serverErrorMessage, remoteRequestId);
    }
}
