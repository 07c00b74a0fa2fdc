/*
 * One boolean method serves both receivers; what the flag means depends on which receiver it was
 * registered with.
 */
package com.bytedance.ttgame.rocketapi.callback;

/**
 * Told each change of a device state that the game listens to (headsetRegisterReceiver,
 * batteryRegisterReceiver): the new state, i.e. whether the headset is plugged in or the battery
 * is charging.
 */
public interface StateChangedCallback {
    void onStateChanged(boolean state);
}
