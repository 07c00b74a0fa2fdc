/*
 * Drives heartbeats for the active channel state on one Handler. A ping task posted every
 * pingInterval asks the callback to send a ping. Once onPingSent arms a pong timeout, a pong that
 * does not arrive within pongTimeout cancels all timers and reports a disconnect. Each outgoing
 * packet pushes the next ping back by a full interval. Moving to the background or stopping
 * cancels the timers, and both also call into the StateSwitcher.
 */
package gsdk.library.wrapper_net;

import android.os.Handler;

import gsdk.library.wrapper_utility.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 心跳控制器
 */
public class HeartBeatController implements ChannelState {
    private HeartbeatCallback callback;
    private StateSwitcher connection;
    private HeartBeatPolicy policy;
    private final Handler handler;

    private AtomicBoolean pongPending = new AtomicBoolean(false);

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // getAndSet clears the flag, so a timeout fires the disconnect only if no pong arrived
            // since the ping. With the default 5000 ms pong timeout, a ping sent at t with no pong
            // by t+5000 disconnects.
            if (pongPending.getAndSet(false)) {
                cancelHeartbeat();
                if (callback != null) {
                    Logger.log("WsChannelSdk_ok", "heartbeat timeout，ready to disconnect");
                    callback.onDisconnect();
                }
            }
        }
    };

    private Runnable pingTask =
            new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // Rescheduling before onPingDue keeps pings recurring at pingInterval, for
                        // example every 210000 ms with the default policy.
                        schedulePing();
                        callback.onPingDue();
                    }
                }
            };

    /**
     * 构造方法
     *
     * @param callback      心跳控制器回调
     * @param connection    状态切换器
     * @param policy        心跳策略
     * @param handler       Handler
     */
    public HeartBeatController(
            HeartbeatCallback callback,
            StateSwitcher connection,
            HeartBeatPolicy policy,
            Handler handler) {
        this.callback = callback;
        this.connection = connection;
        this.policy = policy;
        this.handler = handler;
    }

    @Override
    public void start() {
        policy.setLastHeartbeat(policy.getPingInterval());
        schedulePing();
    }

    @Override
    public void onPong() {
        Logger.log("WsChannelSdk_ok", "收到pong");
        pongPending.set(false);
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    public void onPingSent() {
        Logger.log("WsChannelSdk_ok", "ping sent，waiting for pong");
        scheduleTimeout();
    }

    @Override
    public void onAppStateChanged(AppState appState) {
        // Only STATE_BACKGROUND is acted on; foreground and doze changes are ignored here.
        if (appState == AppState.STATE_BACKGROUND) {
            connection.updateState();
            cancelHeartbeat();
        }
    }

    @Override
    public void onPacketSent(ChannelMessage wrappedMessage) {
        schedulePing();
    }

    @Override
    public void onStop() {
        cancelHeartbeat();
        connection.stop();
    }

    @Override
    public StateType getState() {
        return StateType.ACTIVE;
    }

    private void cancelHeartbeat() {
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(pingTask);
        pongPending.set(false);
    }

    private void schedulePing() {
        long interval = policy.getPingInterval();
        Logger.log("WsChannelSdk_ok",
                "interval :"
                        + interval
                        + " ms,the next time to send heartbeat is "
                        + ProcessUtils2.formatTime(System.currentTimeMillis() + interval));

        // Removing first leaves at most one pending ping, so each packet sent restarts the full
        // interval instead of adding another ping.
        handler.removeCallbacks(pingTask);
        handler.postDelayed(pingTask, interval);
    }

    private void scheduleTimeout() {
        pongPending.set(true);
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, policy.getPongTimeout());
    }
}
