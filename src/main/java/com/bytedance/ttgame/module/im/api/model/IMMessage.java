/*
 * A message as plain data, plus getters that parse the JSON content again on every call. Each
 * getter builds a fresh JSONObject, and any parse failure becomes 0 or an empty string rather than
 * an exception. getImgDataFromContent joins the width and height from the content with the fields
 * and ext map of the first attachment. Nothing is cached, so a changed content field shows up in
 * the next getter call.
 */
package com.bytedance.ttgame.module.im.api.model;

import com.bytedance.ttgame.module.im.api.IMConstants;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A message as the IM API hands it out. content is the JSON text the send built (IMConstants
 * .MsgContentKey); the getters below read it.
 */
public class IMMessage {
    public String uuid;
    public String conversationId;
    public int conversationType;
    public long sender;
    public String content;
    public int msgType;
    /**
     * Milliseconds.
     */
    public long createdAt;
    /**
     * IMConstants.MsgSendStatus.
     */
    public int msgStatus;
    /**
     * The server's id of the message, 0 until the server has it.
     */
    public long msgId;
    /**
     * The message's index in its conversation.
     */
    public long index;
    public Map<String, String> localExt;
    public Map<String, String> ext;
    public List<Long> mentionIds;
    public List<IMAttachment> attachments;
    public IMBasicUserInfo mIMBasicUserInfo;
    public boolean recalled;
    public String recalledContent;
    public int recallerRole;
    public long recallerUserID;

    /**
     * Returns a new empty list when mentionIds is null. That list is not stored, so adding to it
     * leaves the message unchanged.
     */
    public List<Long> getMentionIds() {
        return mentionIds == null ? new ArrayList<Long>() : mentionIds;
    }

    /**
     * Gives an empty string, never null, when the content can't be parsed or lacks the key,
     * because getStringFromContent catches every failure.
     */
    public String getTextFromContent() {
        return getStringFromContent(content, IMConstants.MsgContentKey.TEXT);
    }

    public String getVoiceIdFromContent() {
        return getStringFromContent(content, IMConstants.MsgContentKey.VOICE_ID);
    }

    /**
     * Gives 0 both when the key is missing and when the content can't be parsed, so a caller can't
     * tell these cases from a real 0.
     */
    public long getVoiceDurationFromContent() {
        return getLongFromContent(content, IMConstants.MsgContentKey.VOICE_DURATION);
    }

    /**
     * The image of an image message: its size from the content, its file from the first
     * attachment; null for another type.
     */
    public MsgImgData getImgDataFromContent() {
        // Only msgType 10003 counts as an image message; any other type returns null rather than
        // empty data.
        if (msgType != 10003) {
            return null;
        }
        MsgImgData data = new MsgImgData();
        // The cast cuts the long down to an int, and a missing key gives 0.
        data.imageWidth = (int) getLongFromContent(content, IMConstants.MsgContentKey.IMG_WIDTH);
        data.imageHeight = (int) getLongFromContent(content, IMConstants.MsgContentKey.IMG_HEIGHT);
        // Only the first attachment is read. With no attachment, data holds only the width and
        // height, and every url stays null.
        IMAttachment attachment = attachments == null || attachments.isEmpty() ? null : attachments.get(0);
        if (attachment != null) {
            data.originUrl = attachment.remoteUrl;
            data.localPath = attachment.localPath;
            data.md5 = attachment.hash;
            data.mimeType = attachment.mimeType;
            data.type = attachment.type;
            Map<String, String> ext = attachment.ext;
            if (ext != null) {
                // Each ext value is a string parsed by toInt. For example, "240" gives 240, while
                // a missing or non-numeric value such as "abc" gives 0.
                data.previewWidth = toInt(ext.get("s:file_ext_key_preview_width"));
                data.previewHeight = toInt(ext.get("s:file_ext_key_preview_height"));
                data.thumbWidth = toInt(ext.get("s:file_ext_key_thumb_width"));
                data.thumbHeight = toInt(ext.get("s:file_ext_key_thumb_height"));
                data.previewUrl = ext.get("s:file_ext_key_preview_url");
                data.thumbUrl = ext.get("s:file_ext_key_thumb_url");
            }
            // These fallbacks run whether or not an ext map exists: a missing preview or thumbnail
            // url takes the original remote url, which may itself be null.
            if (data.previewUrl == null) {
                data.previewUrl = data.originUrl;
            }
            if (data.thumbUrl == null) {
                data.thumbUrl = data.originUrl;
            }
        }
        return data;
    }

    /**
     * The number under key in the JSON text content; 0 when it is absent or the text is no JSON.
     */
    public static long getLongFromContent(String content, String key) {
        // Catching Throwable turns any parse failure into 0, the same value an absent key gives.
        try {
            return new JSONObject(content).optLong(key, 0L);
        } catch (Throwable t) {
            return 0L;
        }
    }

    /**
     * Works like getLongFromContent but for strings, returning "" both for an absent key and for
     * content that can't be parsed.
     */
    private static String getStringFromContent(String content, String key) {
        try {
            return new JSONObject(content).optString(key, "");
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Parses a decimal int and turns null and NumberFormatException into 0. A number outside the
     * int range also fails to parse, so it gives 0 too.
     */
    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        // Includes the full content text, so logging a message prints its body.
        return "IMMessage{uuid=" + uuid + ", conversationId=" + conversationId + ", msgType=" + msgType
                + ", msgStatus=" + msgStatus + ", content=" + content + '}';
    }
}
