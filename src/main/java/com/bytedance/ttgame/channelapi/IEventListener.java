/*
 * Single-method listener that channel adapters reach through AppManager.getEventListener.
 */
package com.bytedance.ttgame.channelapi;

/**
 * Receives the events that channel adapters report through AppManager: what names the event (202
 * for a failed purchase) and data carries its details.
 */
public interface IEventListener {
    void onEvent(int what, Object data);
}
