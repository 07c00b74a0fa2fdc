/*
 * Callback for one conversation operation, with its result and the conversation concerned.
 */
package com.bytedance.ttgame.module.im.api.listener;

import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;
import com.bytedance.ttgame.module.im.api.model.IMConversation;

public interface ConversationOpListener {
    void onResult(ConversationOpResult result, IMConversation conversation);
}
