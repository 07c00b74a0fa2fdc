/*
 * A mutable set of heartbeat and reconnection timing parameters shared by the channel state
 * classes. The full constructor starts pingTimeout and lastHeartbeat equal to pingInterval. The
 * no-argument constructor leaves every number zero and state null. copy and createDefault return a
 * fresh DefaultPolicy with the built-in values rather than duplicating the current fields.
 */
package gsdk.library.wrapper_net;

/**
 * 心跳策略定义
 */
public class HeartBeatPolicy implements Duplicable {

    /**
     * 心跳发送间隔时间
     */
    private long pingInterval;

    /**
     * 空闲间隔
     */
    private long idleInterval;

    /**
     * 最大失败次数
     */
    private int maxFailures;

    /**
     * 最大重连次数
     */
    private int maxRetries;

    /**
     * 连接超时时间
     */
    private long connectTimeout;

    /**
     * 重连延时
     */
    private long reconnectDelay;

    /**
     * 心跳超时时间
     */
    private long pongTimeout;

    /**
     * 定时器间隔
     */
    private long pingTimeout;

    /**
     * 最近一次心跳间隔
     */
    private long lastHeartbeat;

    /**
     * 当前状态
     */
    private StateType state;

    /**
     * 拷贝
     *
     * @return 当前对象
     */
    @Override
    public Duplicable copy() {
        // Returns the built-in defaults, not this object's current values, so anything set by the
        // constructor or setters is not carried over.
        return createDefault();
    }

    /**
     * 构造默认实例
     */
    public HeartBeatPolicy() {
    }

    /**
     * 构造自行定义实例
     */
    public HeartBeatPolicy(
            long pingInterval,
            long idleInterval,
            int maxFailures,
            int maxRetries,
            long connectTimeout,
            long reconnectDelay,
            long pongTimeout) {
        this.pingInterval = pingInterval;
        this.idleInterval = idleInterval;
        this.maxFailures = maxFailures;
        this.maxRetries = maxRetries;
        this.connectTimeout = connectTimeout;
        this.reconnectDelay = reconnectDelay;
        this.pongTimeout = pongTimeout;
        // Both follow pingInterval at construction. pingTimeout can later diverge through
        // setPingTimeout, and lastHeartbeat through setLastHeartbeat, which
        // HeartBeatController.start resets to pingInterval.
        this.pingTimeout = pingInterval;
        this.lastHeartbeat = pingInterval;
    }

    /**
     * 心跳发送间隔时间
     *
     * @return 心跳间隔
     */
    public long getPingInterval() {
        // HeartBeatController passes this straight to Handler.postDelayed, so it is in
        // milliseconds.
        return pingInterval;
    }

    /**
     * 空闲间隔
     *
     * @return 闲置间隔
     */
    public long getIdleInterval() {
        return idleInterval;
    }

    /**
     * 最大失败次数
     *
     * @return 最大失败次数
     */
    public int getMaxFailures() {
        return maxFailures;
    }

    /**
     * 最大重连次数
     *
     * @return 最大重连次数
     */
    public int getMaxRetries() {
        return maxRetries;
    }

    /**
     * 连接超时时间
     *
     * @return 连接超时时间
     */
    public long getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * 重连延时
     *
     * @return 重连延时
     */
    public long getReconnectDelay() {
        return reconnectDelay;
    }

    /**
     * 心跳超时时间
     *
     * @return 心跳超时时间
     */
    public long getPongTimeout() {
        // Used as the delay before an unanswered ping counts as a timeout.
        return pongTimeout;
    }

    /**
     * 定时器间隔
     *
     * @return 定时器发送心跳间隔
     */
    public long getPingTimeout() {
        return pingTimeout;
    }

    /**
     * 设置定时器间隔
     *
     * @param pingTimeout 定时器发送心跳间隔
     */
    public void setPingTimeout(long pingTimeout) {
        this.pingTimeout = pingTimeout;
    }

    /**
     * 获取心跳状态
     *
     * @return 心跳状态
     */
    public StateType getState() {
        return state;
    }

    /**
     * 设置心跳状态
     *
     * @param state 设置心跳状态
     */
    public void setState(StateType state) {
        // ChannelStateController.switchState writes the type of the state being left here,
        // skipping IDLE.
        this.state = state;
    }

    /**
     * 获取最近一次心跳间隔
     *
     * @return 最近一次心跳间隔
     */
    public long getLastHeartbeat() {
        return lastHeartbeat;
    }

    /**
     * 设置最近一次心跳间隔
     *
     * @param lastHeartbeat 最近一次心跳间隔
     */
    public void setLastHeartbeat(long lastHeartbeat) {
        this.lastHeartbeat = lastHeartbeat;
    }

    /**
     * 构造默认实例
     *
     * @return 默认实例
     */
    public HeartBeatPolicy createDefault() {
        // Each call builds a separate instance, so callers holding one never share changes with
        // another.
        return new DefaultPolicy();
    }

    /**
     * 默认实例
     */
    static class DefaultPolicy extends HeartBeatPolicy {
        /**
         * In milliseconds where used as Handler delays: 210000 ms is 3.5 minutes between pings,
         * and 5 * 1000 gives a 5000 ms pong timeout.
         */
        private static final long DEFAULT_PING_INTERVAL = 210000;
        private static final long DEFAULT_IDLE_INTERVAL = 600000;
        private static final int DEFAULT_MAX_FAILURES = 2;
        private static final int DEFAULT_MAX_RETRIES = 3;
        private static final long DEFAULT_CONNECT_TIMEOUT = 60000;
        private static final long DEFAULT_RECONNECT_DELAY = 20000;
        private static final long DEFAULT_PONG_TIMEOUT = 5 * 1000;

        @Override
        public Duplicable copy() {
            // Calls the virtual createDefault, which again yields a new DefaultPolicy.
            return super.createDefault();
        }

        /**
         * 实例化创建默认对象
         */
        public DefaultPolicy() {
            super(
                    DEFAULT_PING_INTERVAL,
                    DEFAULT_IDLE_INTERVAL,
                    DEFAULT_MAX_FAILURES,
                    DEFAULT_MAX_RETRIES,
                    DEFAULT_CONNECT_TIMEOUT,
                    DEFAULT_RECONNECT_DELAY,
                    DEFAULT_PONG_TIMEOUT);
        }
    }
}
