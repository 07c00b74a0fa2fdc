package gsdk.impl.im.DEFAULT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A conversation of the IM core: ids and type, core info (owner, name, desc, icon, notice, ext),
 * settings (mute, ext), members, and the local state (last message, read index, unread count,
 * draft, local ext). Times are milliseconds.
 */
public class ConversationInfo {
    private String conversationId;
    private long conversationShortId;
    private int conversationType;
    private int inboxType;
    private long owner;
    private String name;
    private String desc;
    private String icon;
    private String notice;
    private Map<String, String> coreExt = new HashMap<>();
    private boolean mute;
    private Map<String, String> settingExt = new HashMap<>();
    private List<ConversationMember> members = new ArrayList<>();
    private boolean dissolved;
    private boolean member = true;
    private long updatedTime;
    private ImItem lastMessage;
    private long lastMessageIndex;
    private long readIndex;
    private long unreadCount;
    private boolean hasMore;
    private String draftContent;
    private long draftTime;
    private Map<String, String> localExt = new HashMap<>();
    /**
     * The user count of a broadcast conversation, as the server reported it.
     */
    private long userCount;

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

    public long getOwner() {
        return owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public Map<String, String> getCoreExt() {
        return coreExt;
    }

    public void setCoreExt(Map<String, String> coreExt) {
        this.coreExt = coreExt == null ? new HashMap<String, String>() : new HashMap<>(coreExt);
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public Map<String, String> getSettingExt() {
        return settingExt;
    }

    public void setSettingExt(Map<String, String> settingExt) {
        this.settingExt = settingExt == null ? new HashMap<String, String>() : new HashMap<>(settingExt);
    }

    public List<ConversationMember> getMembers() {
        return members;
    }

    public void setMembers(List<ConversationMember> members) {
        this.members = members == null ? new ArrayList<ConversationMember>() : new ArrayList<>(members);
    }

    public ConversationMember findMember(long uid) {
        for (ConversationMember m : members) {
            if (m.getUid() == uid) {
                return m;
            }
        }
        return null;
    }

    public boolean isDissolved() {
        return dissolved;
    }

    public void setDissolved(boolean dissolved) {
        this.dissolved = dissolved;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public ImItem getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(ImItem lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastMessageIndex() {
        return lastMessageIndex;
    }

    public void setLastMessageIndex(long lastMessageIndex) {
        this.lastMessageIndex = lastMessageIndex;
    }

    public long getReadIndex() {
        return readIndex;
    }

    public void setReadIndex(long readIndex) {
        this.readIndex = readIndex;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getDraftContent() {
        return draftContent;
    }

    public void setDraftContent(String draftContent) {
        this.draftContent = draftContent;
    }

    public long getDraftTime() {
        return draftTime;
    }

    public void setDraftTime(long draftTime) {
        this.draftTime = draftTime;
    }

    public Map<String, String> getLocalExt() {
        return localExt;
    }

    public void setLocalExt(Map<String, String> localExt) {
        this.localExt = localExt == null ? new HashMap<String, String>() : new HashMap<>(localExt);
    }

    public long getUserCount() {
        return userCount;
    }

    public void setUserCount(long userCount) {
        this.userCount = userCount;
    }
}
