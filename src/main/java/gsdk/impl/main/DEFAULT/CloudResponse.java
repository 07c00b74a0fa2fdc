/*
 * Gson-mapped shape of a cloud reply: a message, plus data holding the settings and vid_info maps.
 */
package gsdk.impl.main.DEFAULT;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Cloud response wrapper for parsing API responses.
 * 云端响应包装器，用于解析 API 响应。
 */
public class CloudResponse {
    
    @SerializedName("message")
    public String message;
    
    @SerializedName("data")
    public ResponseData2 data;
    
    /**
     * Success means message equals "success" ignoring case, so "SUCCESS" passes and a null message
     * fails.
     */
    public boolean isSuccess() {
        return "success".equalsIgnoreCase(message);
    }
    
    public static class ResponseData2 {
        @SerializedName("settings")
        public Map<String, Object> settings;
        
        @SerializedName("vid_info")
        public Map<String, Object> vidInfo;
    }
}
