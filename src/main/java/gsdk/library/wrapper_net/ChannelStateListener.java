package gsdk.library.wrapper_net;

/**
 * 通道状态监听
 */
public interface ChannelStateListener {

    /**
     * 收到 pong 回调
     */
    void onPong();

    /**
     * 应用状态变化回调
     *
     * @param appState 应用状态
     */
    void onAppStateChanged(AppState appState);

    /**
     * 发送 ping 回调
     */
    void onPingSent();

    /**
     * 业务数据回调
     *
     * @param wrappedMessage 消息体
     */
    void onPacketSent(ChannelMessage wrappedMessage);

    /**
     * 停止回调
     */
    void onStop();
}
