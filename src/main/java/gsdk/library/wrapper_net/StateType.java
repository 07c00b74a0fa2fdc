/*
 * Activity states of a long connection, which StateSwitcher reads to pick the next state.
 */
package gsdk.library.wrapper_net;

/**
 * The activity state of a long connection: ACTIVE while its heartbeat runs, IDLE while it rests
 * (in the background, until a packet is sent again).
 */
public enum StateType {
    IDLE,
    ACTIVE
}
