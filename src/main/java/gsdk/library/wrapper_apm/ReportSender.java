package gsdk.library.wrapper_apm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import org.json.JSONObject;

/**
 * Description: send a report request
 */
public interface ReportSender {

    /**
     * 发送一个上报请求
     *
     * @param host    host
     * @param appId   applicationId
     * @param path    path
     * @param names   names
     * @param data    data
     * @param header  request header
     * @param request the callback of request
     */
    void send(@NonNull String host, @NonNull String appId, @NonNull String path, @NonNull List<String> names, @NonNull String data, @Nullable JSONObject header, @Nullable RequestCallback request);
}
