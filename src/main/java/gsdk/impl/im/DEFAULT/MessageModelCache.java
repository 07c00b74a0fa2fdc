/*
 * Static, process-wide registry of one MessageStore per conversation id, plus a per-conversation
 * list of message uuids rebuilt from the store's contents. getOrCreateModel lazily creates the
 * store map, so until it first runs, the lookup, paging and pause/resume methods return null,
 * nothing or error codes. buildMessageList refreshes the uuid list each time it converts a store's
 * messages into API IMMessage objects. destroyModel and destroyAll release stores and forget both
 * entries, and IMSessionState supplies the display order and page size.
 */
package gsdk.impl.im.DEFAULT;

import android.text.TextUtils;

import com.bytedance.ttgame.module.im.api.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageModelCache {
    /**
     * Created lazily inside the synchronized getOrCreateModel; the other methods read it
     * unsynchronized and treat null as meaning no stores exist yet.
     */
    private static Map<String, MessageStore> modelMap;
    /**
     * Package-private and created eagerly, unlike modelMap.
     */
    static Map<String, List<String>> conversationUuids = new ConcurrentHashMap<>();

    public static synchronized MessageStore getOrCreateModel(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return null;
        }
        if (modelMap == null) {
            modelMap = new ConcurrentHashMap<>();
        }
        MessageStore model = modelMap.get(cid);
        if (model == null) {
            ImLogger.logDebug("initMessageModel, new MessageModel, cid:" + cid);
            model = new MessageStore(cid);
            modelMap.put(cid, model);
        }
        // The uuid list is cleared even when an existing store is reused, so it stays empty until
        // buildMessageList fills it again.
        List<String> uuids = conversationUuids.get(cid);
        if (uuids == null) {
            uuids = new CopyOnWriteArrayList<String>();
            conversationUuids.put(cid, uuids);
        } else {
            uuids.clear();
        }
        return model;
    }

    public static void destroyModel(String cid) {
        if (TextUtils.isEmpty(cid) || modelMap == null) {
            return;
        }
        MessageStore model = modelMap.get(cid);
        if (model == null) {
            return;
        }
        ImLogger.logDebug("destroyMessageModel, cid:" + cid);
        try {
            // A failing release is logged, and the entries are removed anyway.
            model.release();
        } catch (Exception e) {
            ImLogger.logError("destroyMessageModel:" + e);
        }
        modelMap.remove(cid);
        conversationUuids.remove(cid);
    }

    /**
     * Destroys every store (at logout: the next user's lists start without the last one's observers).
     */
    public static void destroyAll() {
        if (modelMap != null) {
            // A ConcurrentHashMap key set can be iterated while destroyModel removes entries from
            // it, without ConcurrentModificationException.
            for (String cid : modelMap.keySet()) {
                destroyModel(cid);
            }
        }
    }

    public static void pauseModel(String cid) {
        if (TextUtils.isEmpty(cid) || modelMap == null) {
            return;
        }
        MessageStore model = modelMap.get(cid);
        if (model == null) {
            return;
        }
        model.pause();
    }

    public static void resumeModel(String cid) {
        if (TextUtils.isEmpty(cid) || modelMap == null) {
            return;
        }
        MessageStore model = modelMap.get(cid);
        if (model == null) {
            return;
        }
        model.resume();
    }

    public static List<ImItem> getMessages(String cid) {
        if (TextUtils.isEmpty(cid) || modelMap == null) {
            return null;
        }
        MessageStore model = modelMap.get(cid);
        if (model == null) {
            return null;
        }
        List<ImItem> list = model.getMessageList();
        // When reverseMessageOrder is set, the list returned by getMessageList is reversed in
        // place before it is returned.
        if (IMSessionState.reverseMessageOrder) {
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * The index refers to the order getMessages returns, so it counts from the other end when
     * reverseMessageOrder is set.
     */
    public static int indexOfMessage(String cid, String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return -1;
        }
        List<ImItem> list = getMessages(cid);
        if (list == null || list.isEmpty()) {
            return -1;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImItem message = list.get(i);
            if (message != null && TextUtils.equals(uuid, message.getUuid())) {
                return i;
            }
        }
        return -1;
    }

    public static List<String> getUuids(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return null;
        }
        return conversationUuids.get(cid);
    }

    public static List<String> removeUuids(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return null;
        }
        if (modelMap != null) {
            // The store is taken out of the map without release being called, unlike in
            // destroyModel.
            modelMap.remove(cid);
        }
        return conversationUuids.remove(cid);
    }

    public static List<IMMessage> getMessageList(String cid) {
        return buildMessageList(cid, false);
    }

    public static List<IMMessage> buildMessageList(String cid, boolean simple) {
        if (TextUtils.isEmpty(cid)) {
            return new ArrayList<>();
        }
        List<String> uuids = conversationUuids.get(cid);
        if (uuids == null) {
            uuids = new CopyOnWriteArrayList<String>();
            conversationUuids.put(cid, uuids);
        }
        // The list is cleared and then refilled in the order getMessages returns, so stale uuids
        // never stay behind.
        uuids.clear();
        List<ImItem> messages = getMessages(cid);
        if (messages == null) {
            // If no store exists, the uuid list is left empty and an empty list is returned.
            return new ArrayList<>();
        }
        List<IMMessage> res = new CopyOnWriteArrayList<IMMessage>();
        for (ImItem item : messages) {
            uuids.add(item.getUuid());
            // With simple true, only the uuid list is refilled and the returned list stays empty.
            if (!simple) {
                res.add(ConversationConverter.toIMMessage(item));
            }
        }
        return res;
    }


    /**
     * The result is -170003 for an empty id or no map yet, -179999 when no store exists for the
     * id, -170001 when the store has no session, and 0 once the load has been requested.
     */
    public static int loadOlder(String cid) {
        if (TextUtils.isEmpty(cid) || modelMap == null) {
            return -170003;
        }
        MessageStore model = modelMap.get(cid);
        if (model == null) {
            return -179999;
        }
        if (model.getSession() == null) {
            return -170001;
        }
        // The page size is read again from IMSessionState on every call, so a change takes effect
        // at the next load.
        model.setPageSize(IMSessionState.messageCountPerPage);
        model.loadOlder();
        return 0;
    }

    public static int loadNewer(String convId) {
        if (TextUtils.isEmpty(convId) || modelMap == null) {
            return -170003;
        }
        MessageStore model = modelMap.get(convId);
        if (model == null) {
            return -179999;
        }
        if (model.getSession() == null) {
            return -170001;
        }
        model.setPageSize(IMSessionState.messageCountPerPage);
        model.loadNewer();
        return 0;
    }

    public static ImItem findMessage(String cid, String uuid) {
        if (TextUtils.isEmpty(cid) || modelMap == null) {
            return null;
        }
        MessageStore model = modelMap.get(cid);
        if (model == null) {
            return null;
        }
        List<ImItem> messages = model.getMessageList();
        // This scans the store's list directly, so reverseMessageOrder does not matter here.
        for (ImItem item : messages) {
            if (item != null && TextUtils.equals(item.getUuid(), uuid)) {
                return item;
            }
        }
        return null;
    }

    public static void findMessageAsync(final String cid, final String uuid, final ResultCallback<ImItem> callback) {
        // A message already in memory is delivered on the calling thread; otherwise
        // MessageStore.findByUuid runs on AsyncExecutor by uuid alone, ignoring cid, and even a
        // null result is passed to onSuccess.
        final ImItem message = findMessage(cid, uuid);
        if (message != null) {
            if (callback != null) {
                callback.onSuccess(message);
            }
        } else {
            AsyncExecutor.execute(new TaskCallable<ImItem>() {
                @Override
                public ImItem call() {
                    return MessageStore.findByUuid(uuid);
                }
            }, new ValueCallback<ImItem>() {
                @Override
                public void onValue(ImItem ret) {
                    if (callback != null) {
                        callback.onSuccess(ret);
                    }
                }
            });
        }
    }

}
