/*
 * Maps between three layers of the IM code. These are the core's ConversationInfo, ImItem,
 * MsgAttachment and ConversationMember objects, the API models handed to the game, and the
 * protocol bodies exchanged with the server. Toward the API, maps and lists are copied into new
 * collections. Conversation conversion also reads LocalStore and IMSessionState.currentUid to fill
 * the member and mention fields. Errors become IMErrorInfo or ConversationOpResult, with code
 * -179999 when no IMError is given, and several public methods are plain aliases of others.
 */
package gsdk.impl.im.DEFAULT;

import com.bytedance.im.core.proto.AttachmentBody;
import com.bytedance.im.core.proto.ConversationBody;
import com.bytedance.im.core.proto.MessageBody;
import com.bytedance.im.core.proto.Participant;
import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;
import com.bytedance.ttgame.module.im.api.model.IMAttachment;
import com.bytedance.ttgame.module.im.api.model.IMBlockListInfo;
import com.bytedance.ttgame.module.im.api.model.IMBlockUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMConversationUserCount;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns the IM core's objects into the API's models and back, and the protocol's bodies into the
 * core's objects. Each method hands null back for null.
 */
public class ConversationConverter {

    public static IMConversation convert(ConversationInfo info) {
        if (info == null) {
            return null;
        }
        IMConversation c = new IMConversation();
        c.conversationId = info.getConversationId();
        c.conversationType = info.getConversationType();
        c.conversationShortId = info.getConversationShortId();
        c.inboxType = info.getInboxType();
        c.dissolved = info.isDissolved();
        c.isMember = info.isMember();
        // memberCount is the size of the member list this info holds, not a separately stored
        // total.
        c.memberCount = info.getMembers().size();
        // The user's own entry is looked up by IMSessionState.currentUid, and member is null when
        // that uid is not in the list.
        ConversationMember self = info.findMember(IMSessionState.currentUid);
        c.member = self == null ? null : toMember(self);
        c.updatedTime = info.getUpdatedTime();
        c.lastMessage = toIMMessage(info.getLastMessage());
        c.unreadCount = info.getUnreadCount();
        c.draftTime = info.getDraftTime();
        c.draftContent = info.getDraftContent();
        c.hasMore = info.hasMore();
        // Each map goes into a new HashMap, so adding or removing keys on the model leaves the
        // core object unchanged, and the reverse holds too.
        c.localExt = new HashMap<>(info.getLocalExt());
        c.coreInfo = new IMConversation.CoreInfo();
        c.coreInfo.owner = info.getOwner();
        c.coreInfo.name = info.getName();
        c.coreInfo.desc = info.getDesc();
        c.coreInfo.icon = info.getIcon();
        c.coreInfo.notice = info.getNotice();
        c.coreInfo.ext = new HashMap<>(info.getCoreExt());
        c.settingInfo = new IMConversation.SettingInfo();
        c.settingInfo.mute = info.isMute();
        c.settingInfo.ext = new HashMap<>(info.getSettingExt());
        c.unreadSelfMentionedMessages = new ArrayList<>();
        // Walks every message LocalStore holds for the conversation on each call, so the cost
        // grows with the stored history.
        for (ImItem item : LocalStore.getMessages(info.getConversationId())) {
            // A message counts when its index is past the read index and it mentions the current
            // user. For example, with read index 10, a mentioning message at index 12 is added and
            // one at index 10 is not.
            if (item.getIndex() > info.getReadIndex() && item.getMentionIds().contains(IMSessionState.currentUid)) {
                c.unreadSelfMentionedMessages.add(item.getUuid());
            }
        }
        return c;
    }

    public static IMMessage toIMMessage(ImItem item) {
        if (item == null) {
            return null;
        }
        IMMessage m = new IMMessage();
        m.uuid = item.getUuid();
        m.conversationId = item.getConversationId();
        m.conversationType = item.getConversationType();
        m.sender = item.getSender();
        m.content = item.getContent();
        m.msgType = item.getMsgType();
        m.createdAt = item.getCreatedAt();
        m.msgStatus = item.getMsgStatus();
        m.msgId = item.getMsgId();
        m.index = item.getIndex();
        m.localExt = new HashMap<>(item.getLocalExt());
        m.ext = new HashMap<>(item.getExt());
        // The mention list is copied, and attachments are converted one by one in their original
        // order.
        m.mentionIds = new ArrayList<>(item.getMentionIds());
        m.attachments = new ArrayList<>();
        // getAttachments must not be null, since it is iterated directly.
        for (MsgAttachment a : item.getAttachments()) {
            m.attachments.add(toIMAttachment(a));
        }
        m.recalled = item.isRecalled();
        return m;
    }

    public static ImItem toImItem(IMMessage m) {
        if (m == null) {
            return null;
        }
        ImItem item = new ImItem();
        item.setUuid(m.uuid);
        item.setConversationId(m.conversationId);
        item.setConversationType(m.conversationType);
        // The short id first comes from parsing the conversation id as a number. If LocalStore
        // holds the conversation, its short id replaces that value, and the inbox type is taken
        // from it as well, since it is set nowhere else here.
        item.setConversationShortId(ImMessageHelper.parseLong(m.conversationId));
        ConversationInfo info = LocalStore.getConversation(m.conversationId);
        if (info != null) {
            item.setConversationShortId(info.getConversationShortId());
            item.setInboxType(info.getInboxType());
        }
        item.setSender(m.sender);
        item.setContent(m.content);
        item.setMsgType(m.msgType);
        item.setCreatedAt(m.createdAt);
        item.setMsgStatus(m.msgStatus);
        item.setMsgId(m.msgId);
        item.setIndex(m.index);
        item.setExt(m.ext);
        item.putLocalExt(m.localExt);
        item.setMentionIds(m.mentionIds);
        // toAttachments skips null entries and gives null for a null list.
        item.setAttachments(toAttachments(m.attachments));
        item.setRecalled(m.recalled);
        return item;
    }

    /**
     * The attachment must be non-null because it is read without a check. Its ext map is copied.
     */
    public static IMAttachment toIMAttachment(MsgAttachment a) {
        IMAttachment im = new IMAttachment();
        im.msgUuid = a.getMsgUuid();
        im.localPath = a.getLocalPath();
        im.remoteUrl = a.getRemoteUrl();
        im.length = a.getLength();
        im.displayType = a.getDisplayType();
        im.type = a.getType();
        im.mimeType = a.getMimeType();
        im.hash = a.getHash();
        im.status = a.getStatus();
        im.ext = new HashMap<>(a.getExt());
        return im;
    }

    public static List<MsgAttachment> toAttachments(List<IMAttachment> list) {
        if (list == null) {
            return null;
        }
        List<MsgAttachment> result = new ArrayList<>();
        for (IMAttachment im : list) {
            // Null entries are skipped, so the result can be shorter than the input.
            if (im == null) {
                continue;
            }
            MsgAttachment a = new MsgAttachment();
            a.setMsgUuid(im.msgUuid);
            a.setLocalPath(im.localPath);
            a.setRemoteUrl(im.remoteUrl);
            a.setLength(im.length);
            a.setDisplayType(im.displayType);
            a.setType(im.type);
            a.setMimeType(im.mimeType);
            a.setHash(im.hash);
            a.setStatus(im.status);
            a.setExt(im.ext);
            result.add(a);
        }
        return result;
    }

    public static ImItem attachMentionedUsers(ImItem item, List<Long> mentionedUsers) {
        // A null list leaves the item's mentions as they are instead of clearing them. The item is
        // returned either way.
        if (item != null && mentionedUsers != null) {
            item.setMentionIds(mentionedUsers);
        }
        return item;
    }

    /**
     * Does the same as attachMentionedUsers, for callers that do not need the returned item.
     */
    public static void applyMentionedUsers(ImItem item, List<Long> mentionedUsers) {
        attachMentionedUsers(item, mentionedUsers);
    }

    public static IMMember toMember(ConversationMember member) {
        if (member == null) {
            return null;
        }
        IMMember m = new IMMember();
        m.uid = member.getUid();
        m.conversationId = member.getConversationId();
        m.sortOrder = member.getSortOrder();
        m.role = member.getRole();
        m.alias = member.getAlias();
        return m;
    }

    /**
     * Keeps order and size, and a null member becomes a null entry through toMember.
     */
    public static List<IMMember> toMemberList(List<ConversationMember> members) {
        if (members == null) {
            return null;
        }
        List<IMMember> list = new ArrayList<>();
        for (ConversationMember member : members) {
            list.add(toMember(member));
        }
        return list;
    }

    /**
     * A null error yields a result that carries only code -179999.
     */
    public static ConversationOpResult toOpResult(IMError error) {
        if (error == null) {
            return new ConversationOpResult(-179999);
        }
        ConversationOpResult result = new ConversationOpResult(error.getCode());
        // Note the crossing: status takes the IMError's status code, while extraInfo takes its
        // status text.
        result.status = error.getStatusCode();
        result.checkCode = error.getCheckCode();
        result.checkMessage = error.getCheckMsg();
        result.extraInfo = error.getStatus();
        result.logId = error.getLogId();
        return result;
    }

    public static IMMsgPageData toIMMsgPageData(MessagePage page) {
        if (page == null) {
            return null;
        }
        IMMsgPageData data = new IMMsgPageData();
        // Only nextCursor is carried over from the page.
        data.nextCursor = page.nextCursor;
        data.messageList = new ArrayList<>();
        if (page.messages != null) {
            for (ImItem item : page.messages) {
                data.messageList.add(toIMMessage(item));
                // Rewritten for every message, so it ends as the last message's conversation id
                // and stays unset for an empty page.
                data.conversationId = item.getConversationId();
            }
        }
        return data;
    }

    public static List<ConversationInfo> toConversationInfoList(List<IMConversationUserCount> counts) {
        if (counts == null) {
            return null;
        }
        List<ConversationInfo> list = new ArrayList<>();
        for (IMConversationUserCount count : counts) {
            // Null counts are skipped.
            if (count == null) {
                continue;
            }
            ConversationInfo info = new ConversationInfo();
            // A count carries only the short id, so the conversation id becomes its decimal text:
            // 7001 becomes "7001".
            info.setConversationId(String.valueOf(count.conversationShortId));
            info.setConversationShortId(count.conversationShortId);
            info.setConversationType(count.conversationType);
            info.setUserCount(count.count);
            list.add(info);
        }
        return list;
    }

    /**
     * Unlike the other list converters, a null input gives an empty list, not null. Its entries
     * must be non-null.
     */
    public static List<IMConversationUserCount> toUserCountList(List<ConversationInfo> infos) {
        List<IMConversationUserCount> list = new ArrayList<>();
        if (infos != null) {
            for (ConversationInfo info : infos) {
                IMConversationUserCount count = new IMConversationUserCount();
                count.conversationShortId = info.getConversationShortId();
                count.conversationType = info.getConversationType();
                count.count = info.getUserCount();
                list.add(count);
            }
        }
        return list;
    }

    public static IMBlockListInfo toBlockListInfo(BlockListResult result) {
        if (result == null) {
            return null;
        }
        IMBlockListInfo info = new IMBlockListInfo();
        info.hasMore = result.hasMore;
        info.nextCursor = result.nextCursor;
        info.userList = new ArrayList<>();
        // userIds and createTimes must be non-null, and the loop runs over the user ids.
        for (int i = 0; i < result.userIds.size(); i++) {
            IMBlockUserInfo user = new IMBlockUserInfo();
            user.userId = result.userIds.get(i);
            // A missing time becomes 0: three ids with two times give the third user time 0. Times
            // beyond the last id are ignored.
            user.createTime = i < result.createTimes.size() ? result.createTimes.get(i) : 0L;
            info.userList.add(user);
        }
        return info;
    }

    /**
     * The API's error for an IMError: its code, status, check code and message, log id.
     */
    public static IMErrorInfo toErrorInfo(IMError error) {
        if (error == null) {
            // With no error, the info has code -179999 and no text.
            return buildError(-179999, null);
        }
        // The status text reaches extraInfo through buildError, and the status code then goes into
        // status.
        IMErrorInfo info = buildError(error.getCode(), error.getStatus());
        info.status = error.getStatusCode();
        info.checkCode = error.getCheckCode();
        info.checkMsg = error.getCheckMsg();
        info.logId = error.getLogId();
        return info;
    }

    /**
     * toIMErrorInfo, toIMError and toError all delegate to toErrorInfo unchanged.
     */
    public static IMErrorInfo toIMErrorInfo(IMError error) {
        return toErrorInfo(error);
    }

    public static IMErrorInfo toIMError(IMError error) {
        return toErrorInfo(error);
    }

    public static IMErrorInfo toError(IMError error) {
        return toErrorInfo(error);
    }

    /**
     * The API's error of a code and a text.
     */
    public static IMErrorInfo buildError(int code, String message) {
        // Only code and extraInfo are set; the other fields keep their defaults.
        IMErrorInfo info = new IMErrorInfo();
        info.code = code;
        info.extraInfo = message;
        return info;
    }

    /**
     * createError and createErrorInfo are plain aliases of buildError.
     */
    public static IMErrorInfo createError(int code, String message) {
        return buildError(code, message);
    }

    public static IMErrorInfo createErrorInfo(int code, String message) {
        return buildError(code, message);
    }

    /**
     * The protocol's body of a message.
     */
    public static MessageBody toBody(ImItem item) {
        // item, its attachments and their ext maps must be non-null. Local path, status and
        // message uuid of an attachment are not sent.
        List<AttachmentBody> attachments = new ArrayList<>();
        for (MsgAttachment a : item.getAttachments()) {
            attachments.add(new AttachmentBody.Builder()
                    .remote_url(a.getRemoteUrl())
                    .type(a.getType())
                    .mime_type(a.getMimeType())
                    .hash(a.getHash())
                    .length(a.getLength())
                    .display_type(a.getDisplayType())
                    .ext(new HashMap<>(a.getExt()))
                    .build());
        }
        // A null content goes out as "". The uuid is sent as client_message_id, which fromBody
        // reads back as the uuid.
        return new MessageBody.Builder()
                .conversation_id(item.getConversationId())
                .conversation_short_id(item.getConversationShortId())
                .conversation_type(item.getConversationType())
                .server_message_id(item.getMsgId())
                .index_in_conversation(item.getIndex())
                .message_type(item.getMsgType())
                .sender(item.getSender())
                .content(item.getContent() == null ? "" : item.getContent())
                .ext(new HashMap<>(item.getExt()))
                .create_time(item.getCreatedAt())
                .client_message_id(item.getUuid())
                .mentioned_users(new ArrayList<>(item.getMentionIds()))
                .attachments(attachments)
                .recalled(item.isRecalled())
                .inbox_type(item.getInboxType())
                .build();
    }

    /**
     * A message of the protocol as the client keeps it: a message the server holds (status NORMAL,
     * read when the current user sent it).
     */
    public static ImItem fromBody(MessageBody body) {
        ImItem item = new ImItem();
        String uuid = body.client_message_id;
        // A message without a client id gets "s" plus its server id, so server id 42 gives uuid
        // "s42". The same server message therefore maps to the same uuid each time it is parsed.
        item.setUuid(uuid == null || uuid.isEmpty() ? "s" + body.server_message_id : uuid);
        item.setConversationId(body.conversation_id);
        // value() turns a missing numeric field into 0.
        item.setConversationShortId(value(body.conversation_short_id));
        item.setConversationType(value(body.conversation_type));
        item.setInboxType(value(body.inbox_type));
        item.setMsgId(value(body.server_message_id));
        item.setIndex(value(body.index_in_conversation));
        item.setMsgType(value(body.message_type));
        item.setSender(value(body.sender));
        item.setContent(body.content);
        item.setExt(body.ext);
        item.setCreatedAt(value(body.create_time));
        item.setMentionIds(body.mentioned_users);
        // A missing recalled flag counts as false.
        item.setRecalled(body.recalled != null && body.recalled);
        // Every parsed message gets status 5, whatever it was before.
        item.setMsgStatus(5);
        // Read status is 1 for messages the current user sent and 0 for all others. The check uses
        // IMSessionState.currentUid at the moment of parsing.
        item.setReadStatus(item.getSender() == IMSessionState.currentUid ? 1 : 0);
        List<MsgAttachment> attachments = new ArrayList<>();
        // Each attachment takes the message's uuid, including a generated "s" uuid, and status 3.
        // No local path is set here.
        for (AttachmentBody a : body.attachments) {
            MsgAttachment attachment = new MsgAttachment();
            attachment.setMsgUuid(item.getUuid());
            attachment.setRemoteUrl(a.remote_url);
            attachment.setType(a.type);
            attachment.setMimeType(a.mime_type);
            attachment.setHash(a.hash);
            attachment.setLength(value(a.length));
            attachment.setDisplayType(a.display_type);
            attachment.setExt(a.ext);
            attachment.setStatus(3);
            attachments.add(attachment);
        }
        item.setAttachments(attachments);
        return item;
    }

    /**
     * Writes what the server said of a conversation into target (a new one when null) and hands
     * it back.
     */
    public static Conversation fromConversationBody(ConversationBody body, Conversation target) {
        // A given target is changed in place and also returned. Every field below is overwritten,
        // so a name or notice missing from the body becomes null.
        Conversation c = target != null ? target : new Conversation();
        c.setConversationId(body.conversation_id);
        c.setConversationShortId(value(body.conversation_short_id));
        c.setConversationType(value(body.conversation_type));
        c.setInboxType(value(body.inbox_type));
        c.setOwner(value(body.owner));
        c.setName(body.name);
        c.setDesc(body.desc);
        c.setIcon(body.icon);
        c.setNotice(body.notice);
        c.setCoreExt(body.core_ext);
        c.setMute(body.mute != null && body.mute);
        c.setSettingExt(body.setting_ext);
        // An empty participant list keeps the members an existing target already holds. A new
        // conversation always gets a list, which may be empty.
        if (!body.participants.isEmpty() || target == null) {
            c.setMembers(toMembers(c.getConversationId(), body.participants));
        }
        c.setDissolved(body.dissolved != null && body.dissolved);
        // For type 2 with a known member list, the user is a member only when their uid is in the
        // list. Any other type, or an empty list, counts as a member.
        c.setMember(c.getConversationType() != 2 || c.getMembers().isEmpty()
                || c.findMember(IMSessionState.currentUid) != null);
        // The updated time never moves back: a held 2000 and a body value of 1500 keep 2000. A
        // missing update_time reads as 0 and changes nothing.
        c.setUpdatedTime(Math.max(c.getUpdatedTime(), value(body.update_time)));
        return c;
    }

    /**
     * participants must be non-null. A missing user id, role or sort order becomes 0.
     */
    public static List<ConversationMember> toMembers(String cid, List<Participant> participants) {
        List<ConversationMember> members = new ArrayList<>();
        for (Participant p : participants) {
            members.add(new ConversationMember(cid, value(p.user_id), value(p.role), p.alias, value(p.sort_order)));
        }
        return members;
    }

    /**
     * Unboxes a missing protocol field as 0, so absent and zero read the same.
     */
    static long value(Long v) {
        return v == null ? 0L : v;
    }

    /**
     * The same for Integer fields: null becomes 0.
     */
    static int value(Integer v) {
        return v == null ? 0 : v;
    }
}
