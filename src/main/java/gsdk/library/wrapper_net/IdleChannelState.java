/*
 * Idle channel state that ignores pongs, pings, app state changes and stop. The only event it acts
 * on is an outgoing packet, which asks the StateSwitcher to update its state.
 */
package gsdk.library.wrapper_net;

/**
 * 空闲状态
 */
public class IdleChannelState implements ChannelState {
    private StateSwitcher connection;

    public IdleChannelState(StateSwitcher connection) {
        this.connection = connection;
    }

    @Override
    public void start() {
    }

    @Override
    public void onPong() {
    }

    @Override
    public void onPacketSent(ChannelMessage wrappedMessage) {
        connection.updateState();
    }

    @Override
    public void onAppStateChanged(AppState appState) {
    }

    @Override
    public void onPingSent() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public StateType getState() {
        return StateType.IDLE;
    }
}
