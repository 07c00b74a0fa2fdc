/*
 * A callback for one message operation: onResult gets the outcome and the message, and
 * onMessageConstructed, empty unless overridden, gets the uuid built for a send first.
 */
package com.bytedance.ttgame.module.im.api.listener;

import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;

/**
 * Result of a message operation. onMessageConstructed has a default, since most callers only need
 * the result.
 */
public interface MsgOpListener {
    void onResult(MsgOpResult result, IMMessage message);

    /**
     * Called with the uuid of a message built for a send, or null when none could be built.
     */
    default void onMessageConstructed(String uuid) {
    }
}
