/*
 * Describes a message to send: a numeric type, a JSON content string built with org.json, optional
 * attachments, mentioned user ids, ext and localExt maps, a skip flag, an upload listener and
 * receiver ids. Static factories build text, voice, emoticon and image variants; overloads chain
 * down to one full builder per kind, passing null for omitted parts. The image builder reads the
 * file to fill an attachment with its byte length and MD5 hex digest, where fileToMD5 relies on
 * convertHashToString for the hex text. Attachments are wrapped in single-element lists from
 * Collections.singletonList, which cannot grow.
 */
package com.bytedance.ttgame.module.im.api.model;

import android.text.TextUtils;

import com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MsgSendData {
    public static final String TAG = "MsgSendData";
    public int msgType;
    public String content;
    public List<IMAttachment> imAttachments;
    public List<Long> mentionedUsers;
    public Map<String, String> ext;
    public Map<String, String> localExt;
    public boolean skipRealSend;
    public MediaMsgUploadListener mediaMsgUploadListener;

    /**
     * 发送消息的接收者 role id
     */
    public String receiverRoleId;
    /**
     * 发送消息的接收者 sdk open id
     */
    public String receiverSDKOpenId;

    public MsgSendData() {

    }

    /**
     * Used by the text and voice factories; attachments, ext and listener become null.
     */
    public MsgSendData(int msgType, String content, List<Long> mentionedUsers) {
        this(msgType, content, mentionedUsers, null, null, null);
    }

    /**
     * Stores the arguments as given, without copying lists or maps; receiver ids, localExt and
     * skipRealSend keep their defaults until the caller sets them.
     */
    public MsgSendData(int msgType, String content,
                       List<Long> mentionedUsers,
                       List<IMAttachment> imAttachments,
                       Map<String, String> ext,
                       MediaMsgUploadListener listener) {
        this.msgType = msgType;
        this.content = content;
        this.mentionedUsers = mentionedUsers;
        this.imAttachments = imAttachments;
        this.ext = ext;
        this.mediaMsgUploadListener = listener;
    }

    /**
     * Content is a JSON object with one "text" key, e.g. "hi" becomes {"text":"hi"} with type
     * 10001. With org.json a null content removes the key, giving {}. Returns null only if
     * building the object throws.
     */
    public static MsgSendData constructSendTextMsgData(String content, List<Long> mentionedUsers) {
        String s = null;

        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("text", content);
        } catch (Throwable throwable) {
            return null;
        }
        s = jsonObj.toString();
        return new MsgSendData(10001, s, mentionedUsers);
    }

    public static MsgSendData constructSendTextMsgData(String content) {
        return constructSendTextMsgData(content, null);
    }

    public static MsgSendData constructSendVoiceMsgData(String mediaId, List<Long> mentionedUsers) {
        return new MsgSendData(20000, generateVoiceMsgContent(mediaId), mentionedUsers);
    }

    /**
     * Yields an object with only GMVoiceID; if building the JSON throws, the trace is printed and
     * an empty string is returned instead of null.
     */
    public static String generateVoiceMsgContent(String mediaId) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("GMVoiceID", mediaId);
            return jsonObj.toString();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }

    /**
     * Same as the one-argument form plus GMVoiceDuration, e.g. ("v1", 3000) gives an object with
     * GMVoiceID "v1" and GMVoiceDuration 3000.
     */
    public static String generateVoiceMsgContent(String mediaId, long duration) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("GMVoiceID", mediaId);
            jsonObj.put("GMVoiceDuration", duration);
            return jsonObj.toString();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }

    public static MsgSendData constructSendVoiceMsgData(String mediaId) {
        return constructSendVoiceMsgData(mediaId, null);
    }

    /**
     * Unlike constructSendVoiceMsgData, this adds a "media" attachment whose localPath is the
     * given id and whose length holds the duration rather than a byte count as in the image
     * builder; no mentions or listener are set.
     */
    public static MsgSendData constructSendVoiceMsgDataWithLocalVoiceId(String localVoiceId, long duration) {
        MsgSendData msgSendData = new MsgSendData();
        msgSendData.msgType = 20000;
        msgSendData.content = generateVoiceMsgContent(localVoiceId, duration);

        IMAttachment imAttachment = new IMAttachment();
        imAttachment.localPath = localVoiceId;
        imAttachment.length = duration;
        imAttachment.displayType = "media";
        msgSendData.imAttachments =  Collections.singletonList(imAttachment);
        return msgSendData;
    }

    /**
     * Every entry of the given map becomes a key of the JSON content, and the message gets type
     * 20001 with no mentions.
     */
    public static MsgSendData constructEmoticonMsgData(Map content) {
        JSONObject jsonObject = new JSONObject(content);
        String messageContentStr = jsonObject.toString();
        return new MsgSendData(20001, messageContentStr, null);
    }

    /**
     * Builds through the one-argument form and only then sets mentions, ext and listener; a null
     * result, from missing data or an empty path, is returned unchanged.
     */
    public static MsgSendData constructSendImgMsgData(ImgSendData imgSendData, List<Long> mentionedUsers,
                                                      Map<String, String> ext, MediaMsgUploadListener listener) {
        MsgSendData msgSendData = constructSendImgMsgData(imgSendData);
        if (msgSendData != null) {
            msgSendData.mentionedUsers = mentionedUsers;
            msgSendData.ext = ext;
            msgSendData.mediaMsgUploadListener = listener;
        }
        return msgSendData;
    }

    public static MsgSendData constructSendImgMsgData(ImgSendData imgSendData, MediaMsgUploadListener listener) {
        return constructSendImgMsgData(imgSendData, null, null, listener);
    }

    /**
     * Returns null when imgSendData is null, its path is empty, or the dimension JSON fails;
     * otherwise builds one attachment with type 10003. The full size goes into content, while
     * thumbnail and preview sizes go into the attachment's ext map as strings.
     */
    public static MsgSendData constructSendImgMsgData(ImgSendData imgSendData) {
        if (imgSendData == null) {
            return null;
        }
        String path = imgSendData.path;
        int realWidth = imgSendData.realWidth;
        int realHeight = imgSendData.realHeight;
        String type = imgSendData.type;
        String mimeType = imgSendData.mimeType;
        int previewWidth = imgSendData.previewWidth;
        int previewHeight = imgSendData.previewHeight;
        int thumbWidth = imgSendData.thumbWidth;
        int thumbHeight = imgSendData.thumbHeight;

        if(TextUtils.isEmpty(path)){
            return null;
        }

        IMAttachment imAttachment = new IMAttachment();

        imAttachment.type = type;
        // File access failures do not abort: a missing file gives length 0 and a null hash, and
        // the attachment is still built.
        imAttachment.length = getFileLength(path);
        imAttachment.localPath = path;
        imAttachment.mimeType = mimeType;
        imAttachment.hash = fileToMD5(path);
        imAttachment.displayType = "media";

        // All ext values are strings, so sizes are converted with String.valueOf, e.g. thumbWidth
        // 120 is stored as "120".
        Map<String, String> map = new HashMap();
        map.put("s:file_ext_key_need_encrypt", "0");
        map.put("s:file_ext_key_type", "file_ext_value_type_image");
        map.put("s:file_ext_key_thumb_width", String.valueOf(thumbWidth));
        map.put("s:file_ext_key_thumb_height", String.valueOf(thumbHeight));
        map.put("s:file_ext_key_preview_width", String.valueOf(previewWidth));
        map.put("s:file_ext_key_preview_height", String.valueOf(previewHeight));
        imAttachment.ext = map;

        List<IMAttachment> imAttachments = Collections.singletonList(imAttachment);

        String content = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("GMImageWidth", realWidth);
            jsonObject.put("GMImageHeight", realHeight);
        } catch (Throwable throwable) {
            return null;
        }
        content = jsonObject.toString();

        MsgSendData msgSendData = new MsgSendData();
        msgSendData.msgType = 10003;
        msgSendData.content = content;
        msgSendData.imAttachments = imAttachments;

        return msgSendData;
    }

    /**
     * Returns 0 for an empty path, a file that does not exist, or any error while querying it, so
     * 0 cannot tell an empty file from a missing one.
     */
    public static long getFileLength(String filePath) {
        long length = 0;

        if (TextUtils.isEmpty(filePath)) {
            return length;
        }

        try {
            File file = new File(filePath);
            if (file != null && file.exists()) {
                length = file.length();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return length;
    }

    /**
     * Streams the file through an MD5 digest and returns 32 lowercase hex characters, or null for
     * an empty path, a missing file, or any read or digest failure.
     */
    public static String fileToMD5(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            byte[] buffer = new byte[4096];
            int read = 0;

            MessageDigest digester = MessageDigest.getInstance("MD5");
            // Reads in 4096-byte chunks until read returns -1; only positive counts reach the
            // digester, so the final -1 adds nothing.
            while (read != -1) {
                read = inputStream.read(buffer);
                if (read > 0) {
                    digester.update(buffer, 0, read);
                }
            }
            byte[] md5 = digester.digest();
            String md5Str = convertHashToString(md5);
            return md5Str;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable throwable) {
                    
                }
            }
        }
        return null;
    }

    /**
     * Turns each byte into exactly two hex digits: adding 0x100 forces a three-digit value whose
     * leading 1 is dropped, e.g. 0x0a gives 266, "10a", then "0a", and -1 masks to 255, giving
     * "1ff" then "ff".
     */
    private static String convertHashToString(byte[] md5Bytes) {
        if (md5Bytes == null) {
            return null;
        }
        String returnVal = "";
        for (int i = 0; i < md5Bytes.length; i++) {
            returnVal += Integer.toString(
                    (md5Bytes[i] & 0xff) + 0x100, 16).substring(1);
        }
        return returnVal.toLowerCase();
    }

    /**
     * Input for constructSendImgMsgData: path must be non-empty, realWidth and realHeight feed the
     * content JSON, type and mimeType go to the attachment, and preview and thumb sizes go to its
     * ext map.
     */
    public static class ImgSendData {
        public String path;
        public int realWidth;
        public int realHeight;
        public String type;
        public String mimeType;
        public int previewWidth;
        public int previewHeight;
        public int thumbWidth;
        public int thumbHeight;
    }
}
