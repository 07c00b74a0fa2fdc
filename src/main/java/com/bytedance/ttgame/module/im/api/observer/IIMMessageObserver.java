/*
 * Receives either one updated message, or a whole changed list with a reason. Unlike
 * IIMSimpleMessageObserver, it passes message objects rather than ids.
 */
package com.bytedance.ttgame.module.im.api.observer;

import com.bytedance.ttgame.module.im.api.model.IMMessage;

import java.util.List;

/**
 * Changes of the message list of an entered conversation, carrying the messages.
 */
public interface IIMMessageObserver {
    void onMessageUpdate(IMMessage message);

    void onMessageListChange(int reason, List<IMMessage> messages);
}
