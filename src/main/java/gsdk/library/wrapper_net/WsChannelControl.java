/*
 * Contract for a connection controller: connect, report state, notify a listener.
 */
package gsdk.library.wrapper_net;

public interface WsChannelControl {
    void connect();

    void setStateListener(StateListener stateListener);

    boolean isConnected();

    interface StateListener {
        void onStateChanged(boolean connected);
    }

}
