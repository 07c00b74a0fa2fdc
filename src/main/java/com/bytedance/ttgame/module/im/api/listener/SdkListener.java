/*
 * A base class of SDK-wide IM events whose methods all do nothing, so a subclass overrides only
 * the events it wants.
 */
package com.bytedance.ttgame.module.im.api.listener;

/**
 * SDK-wide IM events. A class with empty methods, so a listener overrides only what it needs.
 */
public class SdkListener {
    /**
     * The first sync of an inbox's messages after login has ended.
     */
    public void onInboxInitMessageEnd(int inbox) {
    }

    /**
     * The first sync of every inbox has ended.
     */
    public void onInitMessageEnd() {
    }

    public void onWSClosedAbnormally() {
    }
}
