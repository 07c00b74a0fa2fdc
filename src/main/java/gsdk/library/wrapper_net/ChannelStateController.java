/*
 * Routes channel events to whichever ChannelState is current and, on each switch, records the type
 * of the state being left into the shared HeartBeatPolicy. start hands a wrapped callback to a new
 * StateSwitcher, so each disconnect also reports onStop to the global ChannelEventDispatcher, and
 * each pong reports onStart there. The last AppState seen is kept and replayed into every state
 * that is switched in.
 */
package gsdk.library.wrapper_net;

import android.os.Handler;

import gsdk.library.wrapper_utility.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 长链状态控制器
 */
public class ChannelStateController extends BaseStateController<HeartBeatPolicy> {
    private ChannelState currentState;
    private AppState appState;
    private AtomicBoolean stopped = new AtomicBoolean(false);

    /**
     * 构造函数
     *
     * @param defaultPolicy 心跳策略
     */
    public ChannelStateController(HeartBeatPolicy defaultPolicy) {
        super(defaultPolicy);
    }

    @Override
    public void start(final HeartbeatCallback callback, Handler handler) {
        new StateSwitcher().start(
                new HeartbeatCallback() {
                    @Override
                    public void onDisconnect() {
                        callback.onDisconnect();
                        ChannelEventDispatcher.getInstance().onStop();
                    }

                    @Override
                    public void onPingDue() {
                        callback.onPingDue();
                    }
                },
                this,
                config,
                handler);
    }

    /**
     * currentState is assigned only in switchState, so this and the other delegating methods throw
     * NullPointerException if they are called before a state has been switched in.
     */
    @Override
    public void onPong() {
        currentState.onPong();
        ChannelEventDispatcher.getInstance().onStart();
    }

    @Override
    public void onPingSent() {
        stopped.set(true);
        currentState.onPingSent();
    }

    @Override
    public void onAppStateChanged(AppState state) {
        Logger.log("WsChannelSdk_ok", "update current appstate: "
                + state + " "
                + currentState + " "
                + Thread.currentThread().getName());

        appState = state;
        currentState.onAppStateChanged(state);
    }

    @Override
    public void onPacketSent(ChannelMessage wrappedMessage) {
        currentState.onPacketSent(wrappedMessage);
    }

    @Override
    public void onStop() {
        currentState.onStop();
    }

    void switchState(ChannelState state) {
        // IDLE is never written into config, so the policy keeps the type of the last non-idle
        // state.
        if (currentState != null && currentState.getState() != StateType.IDLE) {
            config.setState(currentState.getState());
        }
        currentState = state;
        // Before any app state is reported, a new state is told STATE_BACKGROUND. A
        // HeartBeatController then calls updateState on its switcher and cancels its timers before
        // start schedules the first ping.
        if (appState != null) {
            currentState.onAppStateChanged(appState);
        } else {
            currentState.onAppStateChanged(AppState.STATE_BACKGROUND);
        }
        currentState.start();
    }

    /**
     * 获取状态
     *
     * @return 状态
     */
    StateType getState() {
        return currentState == null ? null : currentState.getState();
    }
}
