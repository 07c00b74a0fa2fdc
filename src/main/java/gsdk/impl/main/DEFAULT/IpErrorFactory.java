/*
 * Turns an external IP-lookup result code into a GSDKError. Code 0 becomes success; every other
 * code becomes LocationCommonErrorCode.GET_IP_FAIL with the external details attached.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.loccom.api.common.LocationCommonErrorCode;

/**
 * IP获取错误工厂类
 * 
 */
public class IpErrorFactory {
    
    public static final String SUCCESS_MESSAGE = "成功";
    public static final String IP_FAIL_MESSAGE = "IP获取失败";
    
    /**
     * 根据外部错误码创建统一的GSDKError
     * 
     * @param externalErrorCode 外部错误码
     * @param externalErrorMessage 外部错误消息
     * @param remoteRequestId 远程请求ID
     * @return 统一的GSDKError对象
     */
    public static GSDKError createIpError(int externalErrorCode, String externalErrorMessage, String remoteRequestId) {
        int errorCode;
        switch (externalErrorCode) {
            // Success returns a two-argument GSDKError, so the external message and request id are
            // not carried.
            case 0:
                errorCode = 0;
                return new GSDKError(errorCode, SUCCESS_MESSAGE);
            // Maps the same way as default: -1 and -211030 both yield GET_IP_FAIL with
            // IP_FAIL_MESSAGE, keeping the original value as the external code.
            case -211030:
                errorCode = LocationCommonErrorCode.GET_IP_FAIL;
                break;
            default:
                errorCode = LocationCommonErrorCode.GET_IP_FAIL;
                break;
        }
        return new GSDKError(errorCode, IP_FAIL_MESSAGE, externalErrorCode, externalErrorMessage, remoteRequestId);
    }
    
    /**
     * 根据外部错误码创建统一的GSDKError（简化版本）
     * 
     * @param externalErrorCode 外部错误码
     * @param externalErrorMessage 外部错误消息
     * @return 统一的GSDKError对象
     */
    public static GSDKError createIpError(int externalErrorCode, String externalErrorMessage) {
        // Shorter form that passes an empty request id to the full method.
        return createIpError(externalErrorCode, externalErrorMessage, "");
    }
}
