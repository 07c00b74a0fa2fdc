/*
 * Builds outgoing bridge-side messages. Each static factory creates a fresh instance, serializes a
 * small map through IMMapUtil.toJson into content, and sets a numeric messageType. The image
 * factory also attaches a GMIMImage and records the local file path in localExt, which
 * getImagePath reads back before falling back to the image's origin URL. The local-path voice
 * factory attaches a GMIMVoice instead. No factory sets the receiver ids, mentionedUsers, ext or
 * bSkipRealSend, so callers fill those after construction.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.ttgame.module.im.api.bridge.IMMapUtil;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class GMIMSendMessage {
    public static final String TAG = "GMIMSendMessage";
    public int messageType;
    public String receiverRoleID;
    public String receiverSDKOpenID;
    public String content;
    public List<Long> mentionedUsers;
    public Map<String, String> ext;
    public Map<String, String> localExt;

    /**
     * Key under which constructImageMessage stores the local path in localExt; getImagePath looks
     * up the same key, so both sides must change together.
     */
    private static final String EXT_KEY_LOCAL_IMAGE_PATH = "a:im_local_image_path";

    public GMIMImage oImageInfo;
    public GMIMVoice oVoiceInfo;

    public boolean bSkipRealSend;

    /**
     * Content is a map with one "text" entry holding the message, serialized by IMMapUtil.toJson,
     * and the type is 10001, the same code MsgSendData uses for text; returns null only if filling
     * the map throws.
     */
    public static GMIMSendMessage constructTextMessage(String messageContent) {
        String content = null;
        Map dataMap = new HashMap();
        try {
            dataMap.put("text", messageContent);
        } catch (Throwable e) {
            return null;
        }
        GMIMSendMessage mtSendMessage = new GMIMSendMessage();
        content = IMMapUtil.toJson(dataMap);
        mtSendMessage.content = content;
        mtSendMessage.messageType = 10001;
        return mtSendMessage;
    }

    /**
     * Returns null for a null or empty path before any work. Otherwise originMD5 comes from
     * MsgSendData.fileToMD5, which yields null for a missing or unreadable file without stopping
     * construction; content carries only the full width and height, while thumbnail and preview
     * sizes live on oImageInfo.
     */
    public static GMIMSendMessage constructImageMessage(
            String path, int width, int height, String mimeType, String imageFormat,
            int thumbImageWidth, int thumbImageHeight, int previewImageWidth, int previewImageHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        GMIMSendMessage GMIMSendMessage = new GMIMSendMessage();

        GMIMImage gmimImage = new GMIMImage();
        gmimImage.imageFormat = imageFormat;
        gmimImage.mimeType = mimeType;
        gmimImage.originMD5 = MsgSendData.fileToMD5(path);
        gmimImage.imageWidth = width;
        gmimImage.imageHeight = height;

        gmimImage.previewImageWidth = previewImageWidth;
        gmimImage.previewImageHeight = previewImageHeight;
        gmimImage.thumbImageWidth = thumbImageWidth;
        gmimImage.thumbImageHeight = thumbImageHeight;

        GMIMSendMessage.oImageInfo = gmimImage;

        Map dataMap = new HashMap();
        try {
            dataMap.put("GMImageWidth", width);
            dataMap.put("GMImageHeight", height);
        } catch (Throwable e) {
        }
        String content = IMMapUtil.toJson(dataMap);
        GMIMSendMessage.content = content;

        GMIMSendMessage.messageType = 10003;

        // A new map replaces localExt, so on a freshly built image message the path is its only
        // local extra.
        GMIMSendMessage.localExt = new HashMap<String, String>();
        GMIMSendMessage.localExt.put(EXT_KEY_LOCAL_IMAGE_PATH, path);

        return GMIMSendMessage;
    }

    /**
     * Refers to an already known voice id rather than a file: content holds only GMVoiceID and no
     * GMIMVoice is attached.
     */
    public static GMIMSendMessage constructVoiceMessage(String originMsgIdentifiter) {
        String content = null;
        Map dataMap = new HashMap();
        try {
            dataMap.put("GMVoiceID", originMsgIdentifiter);
        } catch (Throwable e) {
            return null;
        }
        GMIMSendMessage mtSendMessage = new GMIMSendMessage();
        content = IMMapUtil.toJson(dataMap);
        mtSendMessage.content = content;
        mtSendMessage.messageType = 20000;
        return mtSendMessage;
    }

    /**
     * Returns null for an empty path; the path doubles as GMVoiceID in content, next to
     * GMVoiceDuration, and is also kept as the attached voice's localPath.
     */
    public static GMIMSendMessage constructVoiceMessageWithLocalPath(String path, long duration) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        GMIMSendMessage GMIMSendMessage = new GMIMSendMessage();

        GMIMVoice GMIMVoice = new GMIMVoice();
        GMIMVoice.localPath = path;
        GMIMVoice.duration = duration;
        GMIMSendMessage.oVoiceInfo = GMIMVoice;

        Map dataMap = new HashMap();
        try {
            dataMap.put("GMVoiceID", path);
            dataMap.put("GMVoiceDuration", duration);
        } catch (Throwable e) {
        }

        String content = IMMapUtil.toJson(dataMap);
        GMIMSendMessage.content = content;
        GMIMSendMessage.messageType = 20000;
        return GMIMSendMessage;
    }

    /**
     * Prefers the local path from localExt; an absent or empty entry falls through to
     * oImageInfo.originImageURL, and the result is null when neither exists, as for text messages.
     */
    public String getImagePath() {
        String path = null;
        if (this.localExt != null) {
            path = this.localExt.get(EXT_KEY_LOCAL_IMAGE_PATH);
        }
        if (TextUtils.isEmpty(path)) {
            if (oImageInfo != null) {
                path = oImageInfo.originImageURL;
            }
        }
        return path;
    }
}
