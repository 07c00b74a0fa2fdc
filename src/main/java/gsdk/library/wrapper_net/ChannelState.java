package gsdk.library.wrapper_net;

/**
 * 链路活跃状态定义
 */
public interface ChannelState extends ChannelStateListener {
    /**
     * 启动状态
     */
    void start();

    /**
     * ChannelStateController uses this to skip recording IDLE states in the policy.
     */
    StateType getState();
}
