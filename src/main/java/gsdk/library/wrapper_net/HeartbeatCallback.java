package gsdk.library.wrapper_net;

/**
 * 心跳处理回调接口
 */
public interface HeartbeatCallback {
    /**
     * 连接断开回调
     */
    void onDisconnect();

    /**
     * 发送ping消息
     */
    void onPingDue();
}
