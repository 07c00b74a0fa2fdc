/*
 * Wraps the network library's WebSocket API for a single channel id. init registers the connect
 * listener. connectWs checks the client info and channel id, builds headers and connect options,
 * and opens the channel. Later disconnect, status and send calls reuse the channel id stored by
 * the last accepted connectWs. Every library call is wrapped in a catch-all that logs the error
 * and returns false or does nothing.
 */
package gsdk.impl.im.DEFAULT;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.bytedance.common.wschannel.model.WsChannelMsg;

import java.util.HashMap;
import java.util.Map;

import gsdk.library.wrapper_net.ConnectListener;
import gsdk.library.wrapper_net.ConnectOptions;
import gsdk.library.wrapper_net.WsNetwork;
import gsdk.library.wrapper_utility.Logger;
import gsdk.library.wrapper_utility.NetworkUtils;

public class WsConnectionManager {
    private static final String TAG = "if";

    /**
     * Set only when connectWs accepts its arguments. Until then it is 0, and disconnectWs,
     * isWsConnected and sendMessage still pass that value to the library.
     */
    private int channelId;

    private WsConnectionManager() {
    }

    /**
     * Holder idiom: the single instance is built on the first getInstance call, and class
     * initialisation guarantees it is built once even when first calls are concurrent.
     */
    static class InstanceHolder {
        private static final WsConnectionManager INSTANCE = new WsConnectionManager();
    }

    public static WsConnectionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Registers the listener that WsHelper uses for connect events and incoming messages. A
     * failure is logged and not rethrown.
     */
    public void init(Application application, ConnectListener connectListener) {
        try {
            WsNetwork.init(application, connectListener);
        }catch (Throwable t){
            ImLogger.logErrorWithCause(TAG, t);
        }
    }

    /**
     * Falls back to 0 when the package lookup throws.
     */
    private int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        }catch (Throwable t){
            ImLogger.logErrorWithCause(TAG, t);
        }
        return 0;
    }

    public boolean connectWs(Context context, int channelId, ClientInfo clientInfo) {
        if (clientInfo == null) {
            Logger.d(TAG, "connectMessageWS, clientInfo is null");
            return false;
        }
        // A channel id of zero or less is rejected before any state changes, so the previously
        // stored id stays in place.
        if (channelId <= 0) {
            Logger.d(TAG, "connectMessageWS, channelId should > 0");
            return false;
        }
        this.channelId = channelId;
        Map<String, String> headers = new HashMap<>();
        // Network type is sent as a decimal string: WIFI 1, 2G 2, 3G 3, 4G 4, anything else 0.
        String ne = String.valueOf(mapNetworkType(NetworkUtils.getNetworkType(context)));
        headers.put("ne", ne);
        headers.put("token", clientInfo.token);
        // The value is the MD5 hex of appId, ticket and deviceId joined without separators plus a
        // fixed suffix. Because md5 returns null on failure, this header value can be null.
        headers.put("access_key", buildAccessKey(String.valueOf(clientInfo.appId), clientInfo.ticket, clientInfo.deviceId));
        headers.put("heartbeat_interval", "30");
        headers.put("ttnet_ignore_offline", "1");
        // A device id or install id that is empty or does not parse as a long is replaced by a
        // fixed numeric fallback.
        String deviceId = isNumeric(clientInfo.deviceId) ? clientInfo.deviceId : "777";
        String installId = isNumeric(clientInfo.installId) ? clientInfo.installId : "777";
        ConnectOptions option = ConnectOptions.Builder.create(this.channelId)
                .deviceId(deviceId)
                .uid(clientInfo.uid)
                .appId(clientInfo.appId)
                .ticket(clientInfo.ticket)
                .installId(installId)
                .versionCode(getAppVersionCode(context))
                .urls(clientInfo.urls)
                .headers(headers)
                .build();

        ImLogger.logDebug(TAG + "connectMessageWS, deviceId:" + deviceId + ", installId:" + installId);
        try {
            // True only means connect did not throw; connection states arrive later through the
            // listener passed to init.
            WsNetwork.connect(option);
            return true;
        }catch (Throwable t){
            ImLogger.logErrorWithCause(TAG, t);
        }
        return false;
    }

    /**
     * Accepts whatever Long.parseLong accepts, including a leading minus sign. A value too large
     * for a long fails and returns false.
     */
    private boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            Long.parseLong(str);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Disconnects the channel id that connectWs stored last; errors are only logged.
     */
    public void disconnectWs() {
        try {
            WsNetwork.disconnect(channelId);
        } catch (Throwable t) {
            ImLogger.logErrorWithCause(TAG, t);
        }
    }

    public boolean isWsConnected() {
        try {
            return WsNetwork.isConnected(channelId);
        } catch (Throwable t) {
            ImLogger.logErrorWithCause(TAG, t);
        }
        return false;
    }

    public void sendMessage(WsMessage message) {
        if (message == null) {
            return;
        }

        // Sends made while disconnected are dropped with an error log and are not queued.
        if (isWsConnected()) {
            try {
                WsChannelMsg.a_2 builder = WsChannelMsg.a_2.a(channelId)
                        .a(message.getService())
                        .b(message.getMethod())
                        .c(message.getPayloadType())
                        .a(message.getPayload())
                        .a(message.getPayloadEncoding())
                        .b(message.getPriority())
                        .b(message.getSeqId())
                        .a("cmd", String.valueOf(message.getCmd()))
                        .a("seq_id", String.valueOf(message.getSeqId()));

                Map<String, String> headers=message.getHeaders();

                // Extra headers from the message are added after the fixed fields; entries whose
                // value is null or empty are skipped.
                if(headers != null && !headers.isEmpty()){
                    for(Map.Entry<String,String> item : headers.entrySet()){
                        if(item!=null&&!TextUtils.isEmpty(item.getValue())){
                            builder.a(item.getKey(),item.getValue());
                        }
                    }
                }

                WsNetwork.send(builder.a());
            } catch (Throwable t) {
                ImLogger.logErrorWithCause(TAG, t);
            }
        } else {
            ImLogger.logError(TAG+" sendMessage failed, isWsConnected=false");
        }
    }

    /**
     * Example: appId 12, ticket t and deviceId 9 hash the string "12t9" followed by the suffix.
     */
    private String buildAccessKey(String appId, String akSeed, String deviceId) {
        return Md5Utils.md5(appId + akSeed + deviceId + "YOUR_ACCESS_KEY_SALT");
    }

    /**
     * Any other type, including null, maps to 0.
     */
    private int mapNetworkType(NetworkUtils.NetworkType type) {
        if (type == NetworkUtils.NetworkType.WIFI) {
            return 1;
        } else if (type == NetworkUtils.NetworkType.MOBILE_2G) {
            return 2;
        } else if (type == NetworkUtils.NetworkType.MOBILE_3G) {
            return 3;
        } else if (type == NetworkUtils.NetworkType.MOBILE_4G) {
            return 4;
        } else {
            return 0;
        }
    }

}
