/*
 * Static helpers for the IM module. They cover lenient JSON and number parsing, building the
 * "shark" report parameters, copying content URIs into the app cache, and adapting image messages
 * before sending. Image adaptation runs adaptImageMessage, which turns the first attachment's
 * local path into a readable file path. If no path can be resolved, saveFileFromUri copies the
 * content on a TaskRunner background task. Once a readable file is found, ensureImageFileInfo
 * fills the attachment's missing file data and the image size in the content JSON. Behaviour
 * depends on the shared static flags and ids in IMSessionState, read on every call.
 */
package gsdk.impl.im.DEFAULT;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import gsdk.library.wrapper_net.JsonUtil;
import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Im消息辅助类
 */
public class ImMessageHelper {

    /**
     * Asks the main internal service, fetched from ModuleManager on every call, for the current
     * language; used as the shark language code.
     */
    public static String getCurrentLanguage2() {
        IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        return mainService.getCurrentLanguage();
    }

    /**
     * Prefers the country code from the location service's stored info. If the service or its
     * location is missing, it falls back to the device locale country, so it does not return null
     * for lack of a location.
     */
    public static String getCountryCode(Context context) {
        ILocationCommonService service = ModuleManager.INSTANCE.getService(ILocationCommonService.class);
        Location location = service != null ? service.getLocationInfo(context) : null;
        if (location == null) {
            ImLogger.logError("LocationCommon.getLocationInfoFromSp(context) == null");
            return Locale.getDefault().getCountry();
        }
        return location.getCountryCode();
    }

    /**
     * Any parse failure is logged and turned into null, so callers must check the result for null.
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        try {
            return JsonUtil.GSON.fromJson(json, clazz);
        } catch (Throwable e) {
            ImLogger.logErrorWithCause("fromJson failed:", e);
        }
        return null;
    }

    /**
     * On a serialization failure this returns an empty string, not null.
     */
    public static String toJsonString(Object object) {
        String json = "";
        try {
            json = JsonUtil.GSON.toJson(object);
        } catch (Throwable e) {
            ImLogger.logErrorWithCause("toJson failed:", e);
        }
        return json;
    }

    /**
     * Empty, null or unparsable input all give 0, so a result of 0 cannot be told apart from "0";
     * for example "12a" returns 0.
     */
    public static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (Throwable e) {
            // ignored
        }
        return 0;
    }

    /**
     * Same rules as parseLong; out-of-range input such as "3000000000" also gives 0.
     */
    public static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (Throwable e) {
            // ignored
        }
        return 0;
    }

    /**
     * Conversation types 2 and 3 count as group conversations; a null conversation or any other
     * type returns false.
     */
    public static boolean isGroupConversation(ConversationInfo conversationInfo) {
        if (conversationInfo == null) {
            return false;
        }
        int type = conversationInfo.getConversationType();
        if (type == 2
                || type == 3) {
            return true;
        }
        return false;
    }

    /**
     * Returns -1 when DraftManager.toUid throws, for example on an id it cannot parse.
     */
    public static long getUidFromConversationId(String conversationId) {
        long uid = -1;
        try {
            uid = DraftManager.toUid(conversationId);
        } catch (Throwable t) {
            ImLogger.logErrorWithCause("getUidFromConversationId", t);
        }
        return uid;
    }

    /**
     * The ids as "[1, 2]", for the log; "null" for null.
     */
    public static String listToString(java.util.List<Long> ids) {
        return String.valueOf(ids);
    }

    /**
     * An IMError for the log; null for null.
     */
    public static String describeError(IMError error) {
        return error == null ? null : error.toString();
    }

    /**
     * Same result as describeError.
     */
    public static String errorToString(IMError error) {
        return describeError(error);
    }

    // 用于打印日志
    public static String getMessageDescription(ImItem item) {
        // Output looks like "cid:<conversationId>, uuid:<uuid>".
        if (item == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("cid:" + item.getConversationId() + ", uuid:" + item.getUuid());
        return builder.toString();
    }

    /**
     * Never returns null, because a null map is replaced before the shark flag is checked. When
     * shark is enabled, the common sender fields are added first. Then the message type is set
     * from the conversation type: one-to-one gives 203, group 202, and broadcast or live 201; any
     * other type gets no type key. Keys already in the map are never overwritten, and null
     * receiver ids are skipped.
     */
    public static Map<String, String> addSharkParams(
            Map<String, String> params,
            int conversationType,
            String recvRoleId,
            String recvOpenId
    ) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (!IMSessionState.isNeedShark) {
            return params;
        }
        // Reassigned because addSharkCommonParams may return a different map than it was given.
        params = addSharkCommonParams(params);
        if (!params.containsKey("a:im_shark_msg_type")) {
            String value = null;
            if (conversationType == ImConstants.ConversationTypes.ONE_TO_ONE) {
                // 单聊
                value = "203";
            } else if (conversationType == ImConstants.ConversationTypes.GROUP) {
                // 群聊
                value = "202";
            } else if (conversationType == ImConstants.ConversationTypes.BROADCAST
                    || conversationType == ImConstants.ConversationTypes.LIVE) {
                // 世界、直播
                value = "201";
            }
            if (value != null) {
                params.put("a:im_shark_msg_type", value);
            }
        }
        if (!params.containsKey("a:im_shark_recv_role_id") && recvRoleId != null) {
            params.put("a:im_shark_recv_role_id", recvRoleId);
        }
        if (!params.containsKey("a:im_shark_recv_open_id") && recvOpenId != null) {
            params.put("a:im_shark_recv_open_id", recvOpenId);
        }
        return params;
    }

    /**
     * Unlike addSharkParams, this returns a null map as is when shark is disabled. When enabled,
     * it adds only the missing sender open id, server id, role id, language and region. The values
     * come from the config service, IMSessionState and the locale helpers above.
     */
    public static Map<String, String> addSharkCommonParams(Map<String, String> params) {
        if (!IMSessionState.isNeedShark) {
            return params;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (!params.containsKey("a:im_shark_sender_open_id")) {
            IGameSdkConfigService service = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
            params.put("a:im_shark_sender_open_id", service.getUniqueId());
        }
        if (!params.containsKey("a:im_shark_server_id")) {
            params.put("a:im_shark_server_id", IMSessionState.serverId);
        }
        if (!params.containsKey("a:im_shark_sender_role_id")) {
            params.put("a:im_shark_sender_role_id", IMSessionState.roleId);
        }
        if (!params.containsKey("a:im_shark_language_code")) {
            params.put("a:im_shark_language_code", getCurrentLanguage2());
        }
        if (!params.containsKey("a:im_shark_region_iso")) {
            // The region comes from the ImClient app context and falls back to the device locale
            // country.
            params.put("a:im_shark_region_iso", getCountryCode(ImClient.getInstance().getAppContext()));
        }
        return params;
    }

    /**
     * Starts from "tmp_<millis>" and replaces it with the DISPLAY_NAME of the first row of the
     * content query. If the cursor is empty or has no such column, the lookup throws, is logged,
     * and the default name is kept. The result can still be null if the column holds null;
     * toLocalFileName handles that.
     */
    public static String getFileName(Context context, Uri pUri) {
        String name = "tmp_" + System.currentTimeMillis();
        Cursor returnCursor = null;
        try {
            returnCursor = context.getContentResolver().query(pUri, null, null, null, null);
            if (returnCursor != null) {
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                returnCursor.moveToFirst();
                name = returnCursor.getString(nameIndex);
            }
        } catch (Throwable t) {
            ImLogger.logErrorWithCause("getFileName", t);
            t.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released on the failure path too.
            if (returnCursor != null) {
                returnCursor.close();
            }
        }
        return name;
    }

    /**
     * File.getName drops any directory parts, so a display name like "../../a.jpg" becomes "a.jpg"
     * and the copy stays inside the target directory. An empty name, or one equal to "." or "..",
     * gets a fresh "tmp_<millis>" name instead.
     */
    private static String toLocalFileName(String name) {
        String baseName = name == null ? "" : new File(name).getName();
        if (baseName.isEmpty() || ".".equals(baseName) || "..".equals(baseName)) {
            return "tmp_" + System.currentTimeMillis();
        }
        return baseName;
    }

    /**
     * Returns the number of bytes copied; neither stream is closed here.
     */
    public static long copyStream(InputStream is, OutputStream os) {
        return copyStreamWithBuffer(is, os, 8024);
    }

    /**
     * SneakyThrows lets IOExceptions from read or write propagate without being declared. The
     * count adds up each read, so a 10000-byte stream read in full chunks gives 8024 + 1976 =
     * 10000. The caller owns and closes both streams.
     */
    @SneakyThrows
    public static long copyStreamWithBuffer(InputStream is, OutputStream os, int bufferSize) {
        byte[] bytes = new byte[bufferSize];
        long count = 0L;
        int read = -1;
        while ((read = is.read(bytes)) != -1) {
            os.write(bytes, 0, read);
            count += read;
        }
        return count;
    }

    /**
     * Copies the content into the root of the cache directory under the cleaned display name; a
     * file already there with that name is truncated by FileOutputStream. Returns the file path,
     * or null for null arguments, a null descriptor or any failure.
     */
    public static String copyFileToSandbox(Context context, Uri pUri) {
        String path = null;
        if (context != null && pUri != null) {
            String fileName = toLocalFileName(getFileName(context, pUri));
            try {
                try (ParcelFileDescriptor mInputPFD = context.getContentResolver().openFileDescriptor(pUri, "r")) {
                    if (mInputPFD != null) {
                        File file = new File(context.getCacheDir(), fileName);
                        try (FileInputStream fis = new FileInputStream(mInputPFD.getFileDescriptor());
                             FileOutputStream fos = new FileOutputStream(file)) {
                            copyStream(fis, fos);
                        }
                        // The path is set only after the copy block finishes, so an exception
                        // during the copy leaves the result null.
                        path = file.getPath();
                    }
                }
            } catch (Throwable t) {
                ImLogger.logErrorWithCause("copyFileToSandbox", t);
                t.printStackTrace();
            }
        }
        return path;
    }

    /**
     * 标记会话已读
     */
    public static boolean markConversationRead(ConversationInfo conversationInfo) {
        if (conversationInfo == null) {
            return false;
        }
        if (conversationInfo.getUnreadCount() != 0) {
            return false;
        }
        ImItem imItem = conversationInfo.getLastMessage();
        if (imItem != null && imItem.getReadStatus() == 0) {
            imItem.setReadStatus(1);
            return true;
        }
        return false;
    }

    /**
     * Returns false for an empty path, a missing or unreadable file, or any exception thrown by
     * the checks.
     */
    public static boolean isFileReadable(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            File file = new File(filePath);
            if (file.exists() && file.canRead()) {
                return true;
            }
        } catch (Throwable t) {
            // ignored
        }
        return false;
    }

    /**
     * onSuccess gets the item, possibly with an updated local path and filled file info; onError is
     * called when no readable file can be obtained. It may run right away or later from the
     * background copy. Null items, types other than 10003, and disabled adaptation pass through
     * unchanged.
     */
    public static void adaptImageMessage(final ImItem pItem, final ResultCallback<ImItem> pCB) {
        // Without a callback nothing is adapted, because every outcome is only reported through
        // it.
        if (pCB == null) {
            return;
        }
        if (pItem == null
                || pItem.getMsgType() != 10003
                || IMSessionState.disableImageMessageAdapt) {
            pCB.onSuccess(pItem);
            return;
        }
        if (pItem.getAttachments() == null
                || pItem.getAttachments().isEmpty()) {
            ImLogger.logError("adaptImageMessage fail, no attachments");
            pCB.onError(null);
            return;
        }
        // Only the first attachment is examined and updated.
        final MsgAttachment at = pItem.getAttachments().get(0);
        if (at == null
                || TextUtils.isEmpty(at.getLocalPath())) {
            ImLogger.logError("adaptImageMessage fail, no local path");
            pCB.onError(null);
            return;
        }
        try {
            Uri uri = Uri.parse(at.getLocalPath());
            String scheme = uri.getScheme();
            if (scheme == null) {
                // 没有 scheme, 当成本地文件类型
                String path = at.getLocalPath();
                ImLogger.logDebug("adaptImageMessage, no scheme, realPath:" + path);
                if (isFileReadable(path)) {
                    ensureImageFileInfo(pItem);
                    pCB.onSuccess(pItem);
                } else {
                    ImLogger.logError("adaptImageMessage fail, no scheme, but file unreadable:" + path);
                    pCB.onError(null);
                }
            } else if (scheme.equals("file")) {
                String path = uri.getPath();
                ImLogger.logDebug("adaptImageMessage, file scheme, realPath:" + path);
                if (isFileReadable(path)) {
                    at.setLocalPath(path);  // 更新路径
                    ensureImageFileInfo(pItem);
                    pCB.onSuccess(pItem);
                } else {
                    ImLogger.logError("adaptImageMessage fail, file scheme, but file unreadable:" + path);
                    pCB.onError(null);
                }
            } else {
                // A resolver exception leaves realPath null, which fails the readable check and
                // falls through to the background copy.
                final Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                String realPath = null;
                try {
                    realPath = FileUriResolver.resolvePath(context, uri);
                } catch (Throwable e) {
                    ImLogger.logException(e);
                }
                ImLogger.logDebug("adaptImageMessage, uri2Path, realPath:" + realPath);
                if (isFileReadable(realPath)) {
                    at.setLocalPath(realPath);  // 更新路径
                    ensureImageFileInfo(pItem);
                    pCB.onSuccess(pItem);
                } else {
                    // 无法直接得到路径时, 在后台把内容拷贝到缓存目录
                    TaskRunner.execute(new TaskCallable() {

                        @Override
                        public Object call() {
                            return saveFile();
                        }

                        // Copies the URI content into the im-cache folder and returns its path, or
                        // null on failure.
                        public String saveFile() {
                            return saveFileFromUri(context, uri);
                        }

                    }, new ValueCallback<String>() {
                        @Override
                        public void onValue(String result) {
                            // Runs when the background copy finishes; it mutates the same
                            // attachment and item that the caller passed in.
                            ImLogger.logDebug("adaptImageMessage, saveFileFromUri, result:" + result);
                            if (isFileReadable(result)) {
                                at.setLocalPath(result);  // 更新路径
                                ensureImageFileInfo(pItem);
                                pCB.onSuccess(pItem);
                            } else {
                                ImLogger.logError("adaptImageMessage fail, saveFileFromUri, but file unreadable:" + result);
                                pCB.onError(null);
                            }
                        }
                    });
                }
            }
        } catch (Throwable e) {
            // An unexpected failure hands back the item unchanged, unlike the unreadable cases
            // above, which report onError.
            ImLogger.logException(e);
            pCB.onSuccess(pItem);
        }
    }

    /**
     * Only fills fields of the first attachment that are empty or not positive, and leaves set
     * fields alone. The file fields and the image size are in separate try blocks, so a failure in
     * one does not skip the other. Within the first block, an exception stops the remaining
     * fields.
     */
    private static void ensureImageFileInfo(ImItem pItem) {
        if (pItem == null || pItem.getMsgType() != 10003) {
            return;
        }
        if (pItem.getAttachments() == null
                || pItem.getAttachments().isEmpty()) {
            return;
        }
        MsgAttachment attachment = pItem.getAttachments().get(0);
        if (attachment == null
                || TextUtils.isEmpty(attachment.getLocalPath())) {
            return;
        }
        String path = attachment.getLocalPath();
        try {
            // type
            if (TextUtils.isEmpty(attachment.getType())) {
                // The type comes from the path's extension and defaults to "jpg"; for example
                // "/cache/a.png" gives "png", which later maps to "image/png".
                String type = MimeTypeMap.getFileExtensionFromUrl(path);
                if (TextUtils.isEmpty(type)) {
                    type = "jpg";
                }
                attachment.setType(type);
                ImLogger.logDebug("ensureImageFileInfo, fill type:" + type);
            }

            // length
            if (attachment.getLength() <= 0) {
                long length = MsgSendData.getFileLength(path);
                attachment.setLength(length);
                ImLogger.logDebug("ensureImageFileInfo, fill length:" + length);
            }

            // mime type
            if (TextUtils.isEmpty(attachment.getMimeType())) {
                // Derived from the type filled just above, so the type step must come first; an
                // unknown type falls back to "image/jpeg".
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(attachment.getType());
                if (TextUtils.isEmpty(mimeType)) {
                    mimeType = "image/jpeg";
                }
                attachment.setMimeType(mimeType);
                ImLogger.logDebug("ensureImageFileInfo, fill mimeType:" + mimeType);
            }

            // md5
            if (TextUtils.isEmpty(attachment.getHash())) {
                String hash = MsgSendData.fileToMD5(path);
                attachment.setHash(hash);
                ImLogger.logDebug("ensureImageFileInfo, fill hash:" + hash);
            }
        } catch (Throwable t) {
            ImLogger.logException(t);
        }
        try {
            // width & height
            JSONObject contentJson = new JSONObject(pItem.getContent());
            int width = contentJson.getInt("GMImageWidth");
            int height = contentJson.getInt("GMImageHeight");
            if (width <= 0 || height <= 0) {
                int[] size = getImageSize(path);
                if (size != null && size.length == 2) {
                    width = size[0];
                    height = size[1];
                    contentJson.put("GMImageWidth", width);
                    contentJson.put("GMImageHeight", height);
                    pItem.setContent(contentJson.toString());
                    ImLogger.logDebug("ensureImageFileInfo, fill size, width:" + width + ", height:" + height);
                }
            }
        } catch (Throwable t) {
            ImLogger.logException(t);
        }
    }

    /**
     * Copies the content into cacheDir/im-cache, creating the folder if needed, and names the file
     * from the cleaned display name. Returns the path, or null for null arguments, a null
     * descriptor or any exception; the finally block closes only the input stream.
     */
    public static String saveFileFromUri(Context context, Uri pUri) {
        if (context == null || pUri == null) {
            return null;
        }
        String path = null;
        InputStream is = null;
        try {
            String fileName = toLocalFileName(FileUtils2.getDisplayName(context, pUri));
            ParcelFileDescriptor mInputPFD = context.getContentResolver().openFileDescriptor(pUri, "r");
            if (mInputPFD != null) {
                is = new FileInputStream(mInputPFD.getFileDescriptor());
                File cacheDir = new File(context.getCacheDir(), "im-cache");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                File file = new File(cacheDir, fileName);
                FileUtils2.writeStreamToFile(is, file);
                path = file.getPath();
                return path;
            }
        } catch (Throwable t) {
            ImLogger.logException(t);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Throwable t) {
                // ignored
            }
        }
        return null;
    }

    // get image size
    public static int[] getImageSize(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            return new int[]{options.outWidth, options.outHeight};
        } catch (Throwable e) {
            ImLogger.logException(e);
        }
        return null;
    }
}
