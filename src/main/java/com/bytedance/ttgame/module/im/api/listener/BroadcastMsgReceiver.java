/*
 * Callback pair for broadcast conversations: new messages arrive as a page, and deletions arrive
 * by conversation id and message id.
 */
package com.bytedance.ttgame.module.im.api.listener;

import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;

/**
 * Receives the messages of a broadcast conversation while receiving is on.
 */
public interface BroadcastMsgReceiver {
    void onReceiveBroadcastMsg(IMMsgPageData data);

    void onDeleteBroadcastMsg(String conversationId, long messageId);
}
