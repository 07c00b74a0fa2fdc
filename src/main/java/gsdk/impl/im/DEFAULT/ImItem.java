/*
 * Mutable message record shared by the sending, fetching and converting code. Senders create it
 * through MessageBuilder, and the send path then fills in the server id, index and status on the
 * same object. Collection setters copy their argument and turn null into an empty collection, so a
 * field never holds null and later edits to the caller's collection don't reach the item. The
 * getters, by contrast, return the live collections.
 */
package gsdk.impl.im.DEFAULT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A message of the IM core. uuid is the client's id, given when the message is built; msgId is the
 * server's, 0 until the server has the message. msgStatus: IMConstants.MsgSendStatus. readStatus: 0
 * unread, 1 read.
 */
public class ImItem {
    private String uuid;
    private String conversationId;
    private long conversationShortId;
    private int conversationType;
    private int inboxType;
    private int msgType;
    private String content;
    private long sender;
    private long createdAt;
    private long msgId;
    private long index;
    private int msgStatus;
    private int readStatus;
    private boolean recalled;
    /**
     * All four collections start empty and are never null; the setters keep it that way.
     */
    private List<Long> mentionIds = new ArrayList<>();
    private Map<String, String> ext = new HashMap<>();
    private Map<String, String> localExt = new HashMap<>();
    private List<MsgAttachment> attachments = new ArrayList<>();

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getConversationShortId() {
        return conversationShortId;
    }

    public void setConversationShortId(long conversationShortId) {
        this.conversationShortId = conversationShortId;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public int getInboxType() {
        return inboxType;
    }

    public void setInboxType(int inboxType) {
        this.inboxType = inboxType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSender() {
        return sender;
    }

    public void setSender(long sender) {
        this.sender = sender;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public boolean isRecalled() {
        return recalled;
    }

    public void setRecalled(boolean recalled) {
        this.recalled = recalled;
    }

    public List<Long> getMentionIds() {
        return mentionIds;
    }

    public void setMentionIds(List<Long> mentionIds) {
        // For example, setMentionIds(null) gives an empty list, and adding to the list passed in
        // afterwards does not change this item.
        this.mentionIds = mentionIds == null ? new ArrayList<Long>() : new ArrayList<>(mentionIds);
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext == null ? new HashMap<String, String>() : new HashMap<>(ext);
    }

    public Map<String, String> getLocalExt() {
        return localExt;
    }

    /**
     * Merges instead of replacing: keys in more overwrite existing ones, other keys stay, and null
     * is ignored. Nothing here ever clears localExt.
     */
    public void putLocalExt(Map<String, String> more) {
        if (more != null) {
            localExt.putAll(more);
        }
    }

    public List<MsgAttachment> getAttachments() {
        // The live list is returned, so adding to it changes the item.
        return attachments;
    }

    public void setAttachments(List<MsgAttachment> attachments) {
        this.attachments = attachments == null ? new ArrayList<MsgAttachment>() : new ArrayList<>(attachments);
    }

    @Override
    public String toString() {
        // content, sender and the maps are left out of this text.
        return "ImItem{uuid=" + uuid + ", cid=" + conversationId + ", msgId=" + msgId + ", index=" + index
                + ", type=" + msgType + ", status=" + msgStatus + '}';
    }

    /**
     * Builds a new message of the current user for a conversation, with a fresh uuid, status
     * PENDING and the time of building.
     */
    public static class MessageBuilder {
        private ConversationInfo conversation;
        private int msgType;
        private String content;

        public MessageBuilder setConversation(ConversationInfo conversation) {
            this.conversation = conversation;
            return this;
        }

        public MessageBuilder setMsgType(int msgType) {
            this.msgType = msgType;
            return this;
        }

        public MessageBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ImItem build() {
            ImItem item = new ImItem();
            // Each build draws a new random uuid, so two builds from the same settings give two
            // distinct messages.
            item.uuid = UUID.randomUUID().toString();
            // Without a conversation, conversationId stays null and the short id, type and inbox
            // stay 0.
            if (conversation != null) {
                item.conversationId = conversation.getConversationId();
                item.conversationShortId = conversation.getConversationShortId();
                item.conversationType = conversation.getConversationType();
                item.inboxType = conversation.getInboxType();
            }
            item.msgType = msgType;
            item.content = content;
            // The sender is whoever currentUid names at build time, 0 if no login has set it.
            item.sender = IMSessionState.currentUid;
            // Local wall-clock time in milliseconds; sendMessage replaces it when the server
            // returns a nonzero create time.
            item.createdAt = System.currentTimeMillis();
            item.msgStatus = 0;
            return item;
        }
    }
}
