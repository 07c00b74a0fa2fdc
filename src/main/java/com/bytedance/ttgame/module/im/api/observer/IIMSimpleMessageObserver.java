/*
 * Message callbacks that carry only ids: either one message was updated, or the list changed, with
 * the ids inserted and deleted that a receiver can apply to its own id list.
 */
package com.bytedance.ttgame.module.im.api.observer;

import java.util.List;

/**
 * Changes of the message list of an entered conversation (reason: IMConstants.MsgListUpdateReason).
 */
public interface IIMSimpleMessageObserver {
    void onMessageUpdate(String conversationId, String messageId);

    void onMessageListChange(String conversationId, int reason, List<String> insertIds, List<String> deleteIds);
}
