/*
 * A count tied to one conversation, identified by its short id and its type.
 */
package com.bytedance.ttgame.module.im.api.model;

public class IMConversationUserCount {
    public long conversationShortId;
    public int conversationType;
    public long count;
}
