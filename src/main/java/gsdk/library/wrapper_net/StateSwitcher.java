/*
 * Flips one connection's controller between two state objects that are made fresh on each start:
 * the pinging HeartBeatController and the IdleChannelState. Both are given this switcher so that
 * they can ask for the flip themselves. start must run first, and after stop every request is
 * ignored until start runs again.
 */
package gsdk.library.wrapper_net;

import android.os.Handler;

/**
 * Moves a long connection between its two heartbeat states: ACTIVE (HeartBeatController, which
 * pings) and IDLE (IdleChannelState). It starts ACTIVE; each updateState switches to the other state
 * (the active one asks for it when the app goes to the background, the idle one when a packet is
 * sent), until stop.
 */
public class StateSwitcher {
    private ChannelStateController controller;
    private ChannelState active;
    private ChannelState idle;
    private boolean stopped;

    public void start(HeartbeatCallback callback, ChannelStateController controller, HeartBeatPolicy policy,
                      Handler handler) {
        this.controller = controller;
        this.active = new HeartBeatController(callback, this, policy, handler);
        this.idle = new IdleChannelState(this);
        this.stopped = false;
        controller.switchState(active);
    }

    public void updateState() {
        if (stopped || controller == null) {
            return;
        }
        // The controller's current type picks the target: ACTIVE goes to idle, and any other type
        // goes to active.
        controller.switchState(controller.getState() == StateType.ACTIVE ? idle : active);
    }

    public void stop() {
        stopped = true;
    }
}
