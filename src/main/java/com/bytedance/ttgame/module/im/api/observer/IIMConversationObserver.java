/*
 * A single callback that receives the changed conversation object along with an int reason for the
 * update.
 */
package com.bytedance.ttgame.module.im.api.observer;

import com.bytedance.ttgame.module.im.api.model.IMConversation;

/**
 * Conversation changes carrying the conversation itself.
 */
public interface IIMConversationObserver {
    void onConversationUpdate(IMConversation conversation, int reason);
}
