/*
 * Converts between loosely typed maps and the IM module's model objects, in both directions. The
 * getAs* readers pull one key out of a raw Map and fall back to a default or null whenever the key
 * is absent, holds the wrong type, or anything throws. The JSON-backed readers accept either a
 * JSON string or any object, which they re-serialize through the shared Gson before parsing into
 * the target type. The convert* methods flatten IM models into HashMaps with renamed keys, nesting
 * helpers such as convertMember, convertFriendInfo and the profile converters. The convert
 * overloads build send data, image wrappers and user counts from the bridge models; the only
 * shared state is the static Gson.
 */
package com.bytedance.ttgame.module.im.api.bridge;

import com.bytedance.ttgame.module.im.api.bridge.model.GMIMBroadCastRet;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMImage;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMSendMessage;
import com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener;
import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;
import com.bytedance.ttgame.module.im.api.model.IMBasicUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMBlockUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMConversationUserCount;
import com.bytedance.ttgame.module.im.api.model.IMDetailUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMFriendApplyInfo;
import com.bytedance.ttgame.module.im.api.model.IMFriendApplyListResult;
import com.bytedance.ttgame.module.im.api.model.IMFriendInfo;
import com.bytedance.ttgame.module.im.api.model.IMFriendListResult;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.MsgImgData;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMMapUtil {
    /**
     * Every JSON helper below uses this one instance; it is public and non-final, so replacing it
     * changes parsing for all of them at once.
     */
    public static Gson gson = new Gson();

    /**
     * Shorthand that uses 0 as the fallback, so callers cannot tell an absent key from a stored
     * zero.
     */
    public static long getAsLong(Map map, String key) {
        return getAsLong(map, key, 0);
    }

    /**
     * A missing key returns the default directly. A present null makes longValue throw, and a
     * non-Number value makes the cast throw; both are caught and also yield the default. A null
     * map throws too and gives the default.
     */
    public static long getAsLong(Map map, String key, long defaultValue) {
        try {
            if (!map.containsKey(key)) {
                return defaultValue;
            }
            // Maps produced by Gson hold numbers as Double, so fractions are truncated here: 12.9
            // becomes 12.
            return ((Number) map.get(key)).longValue();
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public static String getAsString(Map map, String key) {
        return getAsString(map, key, "");
    }

    /**
     * Unlike the numeric readers, a key that is present with a null value returns null, not the
     * default, because casting null to String succeeds.
     */
    public static String getAsString(Map map, String key, String defaultValue) {
        try {
            if (!map.containsKey(key)) {
                return defaultValue;
            }
            // A non-String value such as a Double throws ClassCastException and falls back to the
            // default; numbers are not converted to text.
            return (String) map.get(key);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public static int getAsInt(Map map, String key) {
        return getAsInt(map, key, 0);
    }

    /**
     * Same pattern as getAsLong, with narrowing to int.
     */
    public static int getAsInt(Map map, String key, int defaultValue) {
        try {
            if (!map.containsKey(key)) {
                return defaultValue;
            }
            // Narrowing follows Java's rules: a Long of 4294967297 becomes 1, and a Double of 1e10
            // clamps to Integer.MAX_VALUE.
            return ((Number) map.get(key)).intValue();
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public static double getAsDouble(Map map, String key) {
        // The int literal 0 widens to 0.0 as the fallback.
        return getAsDouble(map, key, 0);
    }

    public static double getAsDouble(Map map, String key, double defaultValue) {
        try {
            if (!map.containsKey(key)) {
                return defaultValue;
            }
            return ((Number) map.get(key)).doubleValue();
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public static Boolean getAsBool(Map map, String key) {
        return getAsBool(map, key, false);
    }

    /**
     * Returns a boxed Boolean, so a present null value comes back as null and unboxing it in the
     * caller would throw.
     */
    public static Boolean getAsBool(Map map, String key, Boolean defaultValue) {
        try {
            if (!map.containsKey(key)) {
                return defaultValue;
            }
            return (Boolean) map.get(key);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    /**
     * Accepts three shapes: a JSON array string, a List of Numbers, or any other object that
     * serializes to a JSON array. Any failure yields a new empty list.
     */
    public static List<Long> getAsLongList(Map map, String key) {
        try {
            Object target = map.get(key);
            Type type = new TypeToken<List<Long>>() {
            }.getType();
            // A string is parsed as JSON text, e.g. "[1,2]" gives [1, 2].
            if (target instanceof String) {
                return gson.fromJson((String) target, type);
            } else {
                List<Long> res = new ArrayList<>();
                // Each element must be a Number; a single non-number or null element throws inside
                // the loop, and the whole list is replaced by the empty fallback.
                if (target instanceof List) {
                    List<Number> l = (List<Number>) target;
                    for (Number n : l) {
                        res.add(n.longValue());
                    }
                } else {
                    // An absent key makes target null, which serializes to "null" and parses back
                    // as null, so this branch returns null rather than an empty list.
                    res = gson.fromJson(gson.toJson(target), type);
                }
                return res;
            }
        } catch (Throwable t) {
            return new ArrayList<>();
        }
    }

    /**
     * Unlike getAsLongList, failures return null. Scalar values such as numbers or booleans are
     * read as their string form, while a nested object or array value makes parsing throw and the
     * result null.
     */
    public static Map<String, String> getAsMap(Map map, String key) {
        try {
            Object target = map.get(key);
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            if (target instanceof String) {
                return gson.fromJson((String) target, type);
            } else {
                return gson.fromJson(gson.toJson(target), type);
            }
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Same string-or-object round trip as getAsMap, into a concrete class; an absent key returns
     * null.
     */
    public static <T> T getAsObj(Map map, String key, Class<T> cls) {
        try {
            Object target = map.get(key);
            if (target instanceof String) {
                return gson.fromJson((String) target, cls);
            } else {
                return gson.fromJson(gson.toJson(target), cls);
            }
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Variant taking a Type, so generic targets built with TypeToken keep their type arguments.
     */
    public static <T> T getAsObj(Map map, String key, Type type) {
        try {
            Object target = map.get(key);
            if (target instanceof String) {
                return gson.fromJson((String) target, type);
            } else {
                return gson.fromJson(gson.toJson(target), type);
            }
        } catch (Throwable t) {
            return null;
        }
    }


    /**
     * Round-trips through JSON, so numbers come back as Double, and fields holding null are
     * dropped because Gson omits nulls by default; readers then see those keys as absent. Returns
     * null if serialization or parsing fails.
     */
    public static Map toMap(Object obj) {
        try {
            return gson.fromJson(gson.toJson(obj), Map.class);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * The object must serialize to a JSON array; anything else makes parsing throw and the result
     * is null.
     */
    public static List toList(Object obj) {
        try {
            return gson.fromJson(gson.toJson(obj), List.class);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * A null result can mean either a parse failure or JSON input that was literally null.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Throwable t) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Returns null instead of throwing when serialization fails.
     */
    public static String toJson(Object obj) {
        try {
            return gson.toJson(obj);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Renames createTime to createAt and userId to userID; a null input yields null.
     */
    public static Map convertBlockUserInfo(IMBlockUserInfo blockUserInfo) {
        if (blockUserInfo == null) {
            return null;
        }
        Map map = new HashMap();
        map.put("createAt", blockUserInfo.createTime);
        map.put("userID", blockUserInfo.userId);
        return map;
    }

    /**
     * Inverse of the list convert below: count is emitted under the key counter, matching the
     * field name of GMIMBroadCastRet.
     */
    public static Map convertBroadCastRet(IMConversationUserCount broadCastRet) {
        if (broadCastRet == null) {
            return null;
        }
        Map map = new HashMap();
        map.put("conversationShortId", broadCastRet.conversationShortId);
        map.put("conversationType", broadCastRet.conversationType);
        map.put("counter", broadCastRet.count);
        return map;
    }

    /**
     * Also used for the selfUserInfo entry of a conversation map, which is therefore null when the
     * conversation has no member.
     */
    public static Map convertMember(IMMember member) {
        if (member == null) {
            return null;
        }
        Map memberMap = new HashMap();
        memberMap.put("userID", member.uid);
        memberMap.put("belongingConversationIdentifier", member.conversationId);
        memberMap.put("sortOrder", member.sortOrder);
        memberMap.put("role", member.role);
        memberMap.put("alias", member.alias);
        return memberMap;
    }

    /**
     * Every key except lastMessageIdentifier and the coreInfo and settingInfo groups is always
     * present, possibly holding null.
     */
    public static Map convertConversation(IMConversation conversation) {
        if (conversation == null) {
            return null;
        }
        Map conversationMap = new HashMap();
        conversationMap.put("conversationID", conversation.conversationId);
        conversationMap.put("conversationType", conversation.conversationType);
        conversationMap.put("isDissolved", conversation.dissolved);
        conversationMap.put("shortID", conversation.conversationShortId);
        conversationMap.put("belongingInbox", conversation.inboxType);
        conversationMap.put("isCurrentUserAParticipant", conversation.isMember);
        conversationMap.put("participantsCount", conversation.memberCount);
        conversationMap.put("selfUserInfo", convertMember(conversation.member));
        // Integer division by 1000 truncates, e.g. 12345 becomes 12; draftAt below follows the
        // same rule.
        conversationMap.put("updatedAt", conversation.updatedTime / 1000);
        // This key is omitted, not set to null, when there is no last message.
        if (conversation.lastMessage != null) {
            conversationMap.put("lastMessageIdentifier", conversation.lastMessage.uuid);
        }
        // The unread count is narrowed to int before it is stored.
        conversationMap.put("unreadCount", (int) conversation.unreadCount);
        conversationMap.put("draftAt", conversation.draftTime / 1000);
        conversationMap.put("draftText", conversation.draftContent);
        conversationMap.put("hasUnreadMention", conversation.hasUnreadSelfMentionedMsg());
        conversationMap.put("oldestUnreadMentionMessageIdentifier", conversation.getFirstUnreadSelfMentionedMsgId());
        conversationMap.put("hasOlderMessages", conversation.hasMore);
        conversationMap.put("localExt", conversation.localExt);
        // The owner, name, description, icon, notice and coreExt keys appear only when coreInfo
        // exists, so consumers must handle them being missing.
        if (conversation.coreInfo != null) {
            conversationMap.put("ownerID", conversation.coreInfo.owner);
            conversationMap.put("name", conversation.coreInfo.name);
            conversationMap.put("desc", conversation.coreInfo.desc);
            conversationMap.put("icon", conversation.coreInfo.icon);
            conversationMap.put("notice", conversation.coreInfo.notice);
            conversationMap.put("coreExt", conversation.coreInfo.ext);
        }
        // mute and settingExt are likewise only present when settingInfo is set.
        if (conversation.settingInfo != null) {
            conversationMap.put("mute", conversation.settingInfo.mute);
            conversationMap.put("settingExt", conversation.settingInfo.ext);
        }
        return conversationMap;
    }


    /**
     * Unlike the other converters, a null input returns an empty map rather than null.
     */
    public static Map convertConversationOpRet(ConversationOpResult conversationOpResult) {
        if (conversationOpResult == null) {
            return new HashMap();
        }
        Map map = new HashMap();
        map.put("status", conversationOpResult.status);
        map.put("checkCode", conversationOpResult.checkCode);
        map.put("checkMessage", conversationOpResult.checkMessage);
        map.put("extraInfo", conversationOpResult.extraInfo);
        return map;
    }

    /**
     * friendList is always present: it is empty when the source list is null, and a null entry
     * becomes a null element through convertFriendInfo.
     */
    public static Map convertFriendListResult(IMFriendListResult result) {
        if (result == null) {
            return null;
        }
        Map map = new HashMap();
        map.put("nextCursor", result.nextCursor);
        map.put("hasMore", result.hasMore);
        map.put("totalCount", result.totalCount);
        List list = new ArrayList();
        if (result.friendList != null) {
            for (IMFriendInfo info : result.friendList) {
                list.add(convertFriendInfo(info));
            }
        }
        map.put("friendList", list);
        return map;
    }

    /**
     * Base shape shared with friend applications, which add applyStatus on top of these keys.
     */
    public static Map convertFriendInfo(IMFriendInfo info) {
        if (info == null) {
            return null;
        }

        Map map = new HashMap();
        map.put("uid", info.uid);
        map.put("applyTimeSecond", info.applyTimeSecond);
        map.put("ext", info.ext);
        // The nested userInfo entry is null when the friend has no detailed profile.
        map.put("userInfo", convertUserProfile(info.userInfo));
        return map;
    }

    /**
     * Mirrors convertFriendListResult with applyList as the entry key and each item converted as
     * an application.
     */
    public static Map convertFriendApplyListResult(IMFriendApplyListResult result) {
        if (result == null) {
            return null;
        }
        Map map = new HashMap();
        map.put("nextCursor", result.nextCursor);
        map.put("hasMore", result.hasMore);
        map.put("totalCount", result.totalCount);
        List list = new ArrayList();
        if (result.applyList != null) {
            for (IMFriendApplyInfo info : result.applyList) {
                list.add(convertFriendApplyInfo(info));
            }
        }
        map.put("applyList", list);
        return map;
    }

    public static Map convertFriendApplyInfo(IMFriendApplyInfo info) {
        if (info == null) {
            return null;
        }
        // IMFriendApplyInfo is passed as an IMFriendInfo, so the result starts with the uid,
        // applyTimeSecond, ext and userInfo keys.
        Map map = convertFriendInfo(info);
        if (map != null) {
            map.put("applyStatus", info.applyStatus);
        }
        return map;
    }

    /**
     * Keys use the userNickName and userPortrait prefix, unlike the sender profile below.
     */
    public static Map convertUserProfile(IMDetailUserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        Map map = new HashMap();
        map.put("uid", userInfo.uid);
        map.put("basicExtInfo", userInfo.getBasic_ext_info());
        map.put("detailExtInfo", userInfo.getDetail_ext_info());
        map.put("userNickName", userInfo.getNick_name());
        map.put("userPortrait", userInfo.getPortrait());
        return map;
    }

    /**
     * IMBasicUserInfo
     */
    private static Map convertSenderProfile(IMBasicUserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        // Sender maps carry senderNickName and senderPortrait and have no detailExtInfo entry, so
        // they are not interchangeable with convertUserProfile maps.
        Map map = new HashMap();
        map.put("uid", userInfo.uid);
        map.put("basicExtInfo", userInfo.getBasic_ext_info());
        map.put("senderNickName", userInfo.getNick_name());
        map.put("senderPortrait", userInfo.getPortrait());
        return map;
    }

    /**
     * sender is stored raw while senderProfile is flattened; createdAt is divided by 1000 with
     * truncation like the conversation timestamps.
     */
    public static Map convertMessage(IMMessage message) {
        if (message == null) {
            return null;
        }

        Map map = new HashMap();
        map.put("messageID", message.uuid);
        map.put("belongingConversationIdentifier", message.conversationId);
        map.put("sender", message.sender);
        map.put("content", message.content);
        map.put("messageType", message.msgType);
        map.put("createdAt", message.createdAt / 1000);
        map.put("status", message.msgStatus);
        map.put("serverMessageID", message.msgId);
        map.put("localExt", message.localExt);
        map.put("ext", message.ext);
        map.put("mentionedUsers", message.getMentionIds());
        map.put("senderProfile", convertSenderProfile(message.mIMBasicUserInfo));
        //撤回相关
        map.put("recalled", message.recalled);
        // The recall fields are copied for every message, whether or not it was recalled.
        map.put("recalledContent", message.recalledContent);
        map.put("recallerRole", message.recallerRole);
        map.put("recallerUserID", message.recallerUserID);

        // broadcast conversations also carry the message index
        if (message.conversationType == 4) {
            // For any other conversation type the key is absent, not null.
            map.put("broadCastIndex", message.index);
        }

        return map;
    }

    /**
     * Flat copy of the operation result; all eight keys are always present, possibly null.
     */
    public static Map convertMsgOpRet(MsgOpResult result) {
        if (result == null) {
            return null;
        }
        Map map = new HashMap();
        map.put("resultCode", result.resultCode);
        map.put("status", result.status);
        map.put("checkCode", result.checkCode);
        map.put("checkMessage", result.checkMessage);
        map.put("extraInfo", result.extraInfo);
        map.put("blockListStatus", result.blockListStatus);
        map.put("logId", result.logId);
        map.put("messageIdentifier", result.messageIdentifier);
        return map;
    }


    /**
     * An image takes priority over a voice note: if both are set, the voice info is ignored. When
     * neither is set, or a factory returns null, a plain MsgSendData is used instead.
     */
    public static MsgSendData convert(GMIMSendMessage gmMsg, MediaMsgUploadListener listener) {
        if (gmMsg == null) {
            return null;
        }

        MsgSendData imMsg = null;
        String finalContent = gmMsg.content;
        if (gmMsg.oImageInfo != null) {
            // getImgSendData cannot return null here, because oImageInfo was just checked to be
            // non-null.
            imMsg = MsgSendData.constructSendImgMsgData(getImgSendData(gmMsg), listener);
        } else if (gmMsg.oVoiceInfo != null) {
            imMsg = MsgSendData.constructSendVoiceMsgDataWithLocalVoiceId(
                    gmMsg.oVoiceInfo.localPath,
                    gmMsg.oVoiceInfo.duration
            );
        }

        if (imMsg == null) {
            imMsg = new MsgSendData();
        }
        // These assignments run after the factory, so msgType, content and the listener from gmMsg
        // replace any values the factory set.
        imMsg.msgType = gmMsg.messageType;
        imMsg.content = finalContent;
        imMsg.mentionedUsers = gmMsg.mentionedUsers;
        imMsg.mediaMsgUploadListener = listener;
        imMsg.ext = gmMsg.ext;
        imMsg.localExt = gmMsg.localExt;
        imMsg.skipRealSend = gmMsg.bSkipRealSend;
        imMsg.receiverRoleId = gmMsg.receiverRoleID;
        imMsg.receiverSDKOpenId = gmMsg.receiverSDKOpenID;
        return imMsg;
    }

    /**
     * Returns null when there is no image info. The path comes from getImagePath on the message,
     * while the sizes and format come from oImageInfo.
     */
    public static MsgSendData.ImgSendData getImgSendData(GMIMSendMessage msg) {
        if (msg == null || msg.oImageInfo == null) {
            return null;
        }

        MsgSendData.ImgSendData imgSendData = new MsgSendData.ImgSendData();
        imgSendData.path = msg.getImagePath();
        imgSendData.mimeType = msg.oImageInfo.mimeType;
        imgSendData.type = msg.oImageInfo.imageFormat;
        imgSendData.thumbWidth = msg.oImageInfo.thumbImageWidth;
        imgSendData.thumbHeight = msg.oImageInfo.thumbImageHeight;
        imgSendData.previewWidth = msg.oImageInfo.previewImageWidth;
        imgSendData.previewHeight = msg.oImageInfo.previewImageHeight;
        imgSendData.realWidth = msg.oImageInfo.imageWidth;
        imgSendData.realHeight = msg.oImageInfo.imageHeight;
        return imgSendData;
    }

    /**
     * Precondition: imgData must be non-null, since there is no guard and the first field read
     * would throw NullPointerException. md5 maps to originMD5 and type maps to imageFormat.
     */
    public static GMIMImage convert(MsgImgData imgData) {
        GMIMImage gmImg = new GMIMImage();
        gmImg.originImageURL = imgData.originUrl;
        gmImg.imageWidth = imgData.imageWidth;
        gmImg.imageHeight = imgData.imageHeight;
        gmImg.originMD5 = imgData.md5;
        gmImg.mimeType = imgData.mimeType;
        gmImg.imageFormat = imgData.type;

        gmImg.previewImageWidth = imgData.previewWidth;
        gmImg.previewImageHeight = imgData.previewHeight;
        gmImg.previewImageURL = imgData.previewUrl;

        gmImg.thumbImageWidth = imgData.thumbWidth;
        gmImg.thumbImageHeight = imgData.thumbHeight;
        gmImg.thumbImageURL = imgData.thumbUrl;
        return gmImg;
    }

    /**
     * A null list yields null and an empty list yields an empty list; a null element throws
     * NullPointerException. counter is copied into count, reversing convertBroadCastRet.
     */
    public static List<IMConversationUserCount> convert(List<GMIMBroadCastRet> broadCastRets) {
        if (broadCastRets == null) {
            return null;
        }

        List<IMConversationUserCount> res = new ArrayList<>();
        for (GMIMBroadCastRet broadCastRet : broadCastRets) {
            IMConversationUserCount userCount = new IMConversationUserCount();
            userCount.conversationShortId = broadCastRet.conversationShortId;
            userCount.conversationType = broadCastRet.conversationType;
            userCount.count = broadCastRet.counter;
            res.add(userCount);
        }

        return res;
    }

    /**
     * Same string-or-object pattern as getAsObj with a list type; an absent key or a parse failure
     * both give null.
     */
    public static List<GMIMBroadCastRet> getAsBroadCastRetList(Map map, String key) {
        try {
            Object target = map.get(key);
            Type type = new TypeToken<List<GMIMBroadCastRet>>() {
            }.getType();
            if (target instanceof String) {
                return gson.fromJson((String) target, type);
            } else {
                return gson.fromJson(gson.toJson(target), type);
            }
        } catch (Throwable t) {
            return null;
        }
    }


}
