/*
 * Holds a heartbeat interval and timeout. createDefault and copy both return a new MinimalConfig,
 * whose interval is the UNSET_INTERVAL marker -1 and whose timeout is 5 * 1000, that is 5000. copy
 * does not carry over the current interval or timeout.
 */
package gsdk.library.wrapper_net;

/**
 * 心跳相关配置
 */
public class HeartBeatConfig implements Duplicable {

    public static final long DEFAULT_INTERVAL = 270000;
    private long interval;
    private long timeout;

    @Override
    public Duplicable copy() {
        return createDefault();
    }

    /**
     * 实例化
     */
    public HeartBeatConfig() {
    }

    /**
     * 实例化
     *
     * @param interval 心跳间隔
     * @param timeout  超时
     */
    public HeartBeatConfig(long interval, long timeout) {
        this.interval = interval;
        this.timeout = timeout;
    }

    /**
     * 获取下一个心跳间隔
     *
     * @return interval
     */
    public long getInterval() {
        return interval;
    }

    /**
     * 设置下一个心跳间隔
     *
     * @param interval 下一个心跳时间
     */
    void setInterval(long interval) {
        // Package-private, so only classes in this package can change the interval after
        // construction; timeout has no setter.
        this.interval = interval;
    }

    /**
     * 获取超时时间
     *
     * @return 超时
     */
    public long getTimeout() {
        return timeout;
    }

    /**
     * 默认配置
     *
     * @return 心跳配置
     */
    public HeartBeatConfig createDefault() {
        return new MinimalConfig();
    }

    static class MinimalConfig extends HeartBeatConfig {
        private static final long UNSET_INTERVAL = -1;
        private static final long DEFAULT_TIMEOUT = 5 * 1000;

        @Override
        public Duplicable copy() {
            // Resolves through the virtual createDefault, which gives another fresh MinimalConfig.
            return super.createDefault();
        }

        private MinimalConfig() {
            super(UNSET_INTERVAL, DEFAULT_TIMEOUT);
        }
    }
}
