/*
 * Conversation callbacks that carry only ids. Each conversation update and member change comes in
 * two forms, with and without a reason. A list change carries both the earlier and the later id
 * lists, so the receiver can compare them.
 */
package com.bytedance.ttgame.module.im.api.observer;

import java.util.List;

/**
 * Changes of a conversation list: the ids before and after a change, and updates of one
 * conversation or of its members (reason: IMConstants.MemberUpdateReason for members).
 */
public interface IIMSimpleConversationObserver {
    void onConversationUpdate(String conversationId);

    void onConversationUpdate(String conversationId, int reason);

    void onConversationListChange(List<String> beforeIds, List<String> afterIds);

    void onMemberUpdate(String conversationId);

    void onMemberUpdate(String conversationId, int reason);
}
