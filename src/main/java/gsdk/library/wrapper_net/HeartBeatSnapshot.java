/*
 * Immutable pairing of a channel state type and the ping interval in force with it, rendered as
 * text by toString.
 */
package gsdk.library.wrapper_net;

/**
 * 心跳快照
 */
public class HeartBeatSnapshot {
    /**
     * 连接状态
     */
    private StateType state;

    /**
     * 心跳间隔
     */
    private long pingInterval;

    /**
     * 心跳快照实例化
     *
     * @param state        连接状态
     * @param pingInterval 心跳间隔
     */
    public HeartBeatSnapshot(StateType state, long pingInterval) {
        this.state = state;
        this.pingInterval = pingInterval;
    }

    public StateType getState() {
        return state;
    }

    public long getPingInterval() {
        return pingInterval;
    }

    @Override
    public String toString() {
        // The printed label is HeartBeatHprof rather than the class name; any text matching on
        // this output must use that label.
        return "HeartBeatHprof{"
                + "currentStateType="
                + state
                + ", currentPingInterval="
                + pingInterval
                + '}';
    }
}
