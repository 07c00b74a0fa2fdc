/*
 * A plain holder for one conversation, with nested CoreInfo and SettingInfo groups. The two helper
 * methods read unreadSelfMentionedMessages and do the null and empty checks, so callers don't have
 * to.
 */
package com.bytedance.ttgame.module.im.api.model;

import java.util.List;
import java.util.Map;

/**
 * A conversation as the IM API hands it out. Times are milliseconds.
 */
public class IMConversation {
    public String conversationId;
    public int conversationType;
    public long conversationShortId;
    public int inboxType;
    public boolean dissolved;
    public boolean isMember;
    public int memberCount;
    /**
     * The current user as a member of the conversation.
     */
    public IMMember member;
    public long updatedTime;
    public IMMessage lastMessage;
    public long unreadCount;
    public long draftTime;
    public String draftContent;
    public boolean hasMore;
    public Map<String, String> localExt;
    public CoreInfo coreInfo;
    public SettingInfo settingInfo;
    /**
     * The uuids of the unread messages that mention the current user, oldest first.
     */
    public List<String> unreadSelfMentionedMessages;

    /**
     * False for both a null list and an empty list, so an empty list never counts as an unread
     * mention.
     */
    public boolean hasUnreadSelfMentionedMsg() {
        return unreadSelfMentionedMessages != null && !unreadSelfMentionedMessages.isEmpty();
    }

    /**
     * Returns the oldest uuid, following the list's stated order. Returns null when the list is
     * null or empty, because hasUnreadSelfMentionedMsg guards the get(0) call.
     */
    public String getFirstUnreadSelfMentionedMsgId() {
        return hasUnreadSelfMentionedMsg() ? unreadSelfMentionedMessages.get(0) : null;
    }

    public static class CoreInfo {
        public long owner;
        public String name;
        public String desc;
        public String icon;
        public String notice;
        public Map<String, String> ext;
    }

    public static class SettingInfo {
        public boolean mute;
        public Map<String, String> ext;
    }
}
