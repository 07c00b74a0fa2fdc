/*
 * Runs the upload loop on its own thread. Callers feed it through the shared queue and the
 * setters. run() alternates between handling one queued record and, when a send is due, sending
 * every pending session. The queue object is also the monitor that wakes the thread, and sendNow
 * and the config fields are written from other threads. Each session's rows are read from
 * SessionStore, shaped into one JSON body and posted, and they are marked sent only after a
 * success reply.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import gsdk.library.wrapper_utility.HttpResponseException;
import gsdk.library.wrapper_utility.Logger;
import gsdk.library.wrapper_utility.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Uploads what SessionStore holds. It takes session changes from its queue (ends a session, tells
 * the session listeners) and, every batch interval, posts each session's launch, terminate, events
 * and misc logs in one body {"magic_tag", "header", "time_sync", "launch", "terminate", "event",
 * "event_v3", "log_data", "_gen_time"} to the first upload address that answers
 * {"magic_tag": "ss_app_log", "message": "success"}; sent rows are deleted. Nothing is sent before
 * the header has a device id or while the host's callback says not to send; the first header
 * with a device id, a flush and (with send_launch_timely) a new session send at once. A reply's
 * "blocklist" {"v1": [...], "v3": [...]} replaces the blocked events.
 */
class LogReaper extends Thread {

    /**
     * At most this many event rows and misc rows are read per session in one pass; the rest go in
     * later passes.
     */
    private static final int BATCH_LIMIT = 200;
    private final Context context;
    private final LinkedList<MiscRecord> queue;
    private final AtomicBoolean stopFlag;
    private final List<AppLogManager.SessionListener> sessionListeners;
    private final ConcurrentHashMap<String, String> v1BlockList;
    private final ConcurrentHashMap<String, String> v3BlockList;
    /**
     * Always replaced whole and never edited in place, so a reader holding a reference sees a
     * consistent header.
     */
    private volatile JSONObject header;
    private volatile JSONObject timeSync;
    /**
     * By default, scheduled sends are one minute apart.
     */
    private volatile long batchInterval = 60000L;
    /**
     * 1 makes a new session send at once; any other value leaves it to the schedule.
     */
    private volatile int sendLaunchTimely = 1;
    private volatile boolean sendNow;
    /**
     * Touched only by the loop thread, so it is not volatile.
     */
    private long lastSendTime;

    LogReaper(Context context, JSONObject header, LinkedList<MiscRecord> queue, AtomicBoolean stopFlag,
            List<AppLogManager.SessionListener> sessionListeners, SessionInfo currentSession,
            ConcurrentHashMap<String, String> v1BlockList, ConcurrentHashMap<String, String> v3BlockList) {
        super("LogReaper");
        this.context = context;
        this.header = header;
        this.queue = queue;
        this.stopFlag = stopFlag;
        this.sessionListeners = sessionListeners;
        this.v1BlockList = v1BlockList;
        this.v3BlockList = v3BlockList;
        // Whatever an earlier run left in the store goes out on the first pass.
        this.sendNow = true;
    }

    /**
     * The first header that carries a usable device id triggers an upload.
     */
    void updateHeader(JSONObject newHeader) {
        // A null old header counts as having no id.
        boolean hadId = !NetworkClient.isBadDeviceId(header != null ? header.optString("device_id", null) : null);
        header = newHeader;
        // Only the change from no usable id to a usable one wakes the loop; later headers just
        // replace the old one.
        if (!hadId && !NetworkClient.isBadDeviceId(newHeader.optString("device_id", null))) {
            wakeForSend();
        }
    }

    void updateTimeSync(JSONObject sync) {
        timeSync = sync;
    }

    void setBatchInterval(long interval) {
        batchInterval = interval;
    }

    void setSendLaunchTimely(int value) {
        sendLaunchTimely = value;
    }

    void refreshHeader() {
        JSONObject current = header;
        if (current != null) {
            try {
                // Works on a copy made from the JSON text, so the object the loop may be reading
                // is never changed; if this fails, the old header stays.
                JSONObject copy = new JSONObject(current.toString());
                HeaderHelper.applyPrivacy(copy);
                header = copy;
            } catch (Exception e) {
            }
        }
    }

    private void wakeForSend() {
        // The flag is set before notify, and run() checks it under the same lock, so a wake that
        // comes before the loop waits is not lost.
        sendNow = true;
        synchronized (queue) {
            queue.notify();
        }
    }

    @Override
    public void run() {
        // The first scheduled send is one interval after start, although sendNow from the
        // constructor causes a send straight away.
        lastSendTime = System.currentTimeMillis();
        while (!stopFlag.get()) {
            MiscRecord record = null;
            synchronized (queue) {
                if (queue.isEmpty() && !sendNow) {
                    // Time left in the interval: with a 60000 ms interval and a last send 45000 ms
                    // ago, it waits 15000 ms; a result of zero or less means a send is due, and
                    // the wait is skipped.
                    long wait = batchInterval - (System.currentTimeMillis() - lastSendTime);
                    if (wait > 0L) {
                        try {
                            // Returns early on notify, which comes with a queued record or a send
                            // request; an interrupt is swallowed and the loop just checks again.
                            queue.wait(wait);
                        } catch (InterruptedException e) {
                        }
                    }
                }
                // Checked again after the wait, so a stop request made during the wait ends the
                // loop without another send.
                if (stopFlag.get()) {
                    break;
                }
                // Takes one record per pass, and the send check runs between records.
                record = queue.poll();
            }
            if (record != null) {
                handle(record);
            }
            if (sendNow || System.currentTimeMillis() - lastSendTime >= batchInterval) {
                // Cleared before sending, so a request that arrives during sendAll leads to
                // another pass; lastSendTime is reset even when sendAll sends nothing.
                sendNow = false;
                lastSendTime = System.currentTimeMillis();
                sendAll();
            }
        }
        Logger.debug("AppLog", "LogReaper quit");
    }

    private void handle(MiscRecord record) {
        if (record instanceof SessionEvent) {
            SessionEvent event = (SessionEvent) record;
            // A flush carries no session change and only requests a send.
            if (event.flush) {
                sendNow = true;
                return;
            }
            if (event.lastSession != null) {
                // The ended session is marked in the store before the listeners hear of it.
                SessionStore.getInstance(context).markSessionEnded(event.lastSession.id, event.lastSession.lastTime);
                for (AppLogManager.SessionListener l : listeners()) {
                    l.onSessionEnded(event.lastSession.id, event.lastSession.sessionId, null);
                }
            }
            if (event.newSession != null) {
                for (AppLogManager.SessionListener l : listeners()) {
                    l.onSessionStarted(event.newSession.id, event.newSession.sessionId, null);
                }
                if (sendLaunchTimely == 1) {
                    sendNow = true;
                }
            }
        } else if (record instanceof SessionStart) {
            long rowId = ((SessionStart) record).sessionRowId;
            for (AppLogManager.SessionListener l : listeners()) {
                // A resumed session is announced by its row id alone, with null for the session
                // id.
                l.onSessionStarted(rowId, null, null);
            }
        }
    }

    private List<AppLogManager.SessionListener> listeners() {
        // Copies the list under the lock, so callbacks run without holding it and a listener added
        // meanwhile cannot break the iteration.
        synchronized (sessionListeners) {
            return new java.util.ArrayList<>(sessionListeners);
        }
    }

    private void sendAll() {
        JSONObject currentHeader = header;
        // Nothing is uploaded without a usable device id; updateHeader wakes the loop when one
        // arrives.
        if (currentHeader == null || NetworkClient.isBadDeviceId(currentHeader.optString("device_id", null))) {
            return;
        }
        // Also skipped while the host forbids sending or the network is down; the rows stay stored
        // for a later pass.
        if (!AppLogUserSetter.shouldSend() || !NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        SessionStore store = SessionStore.getInstance(context);
        try {
            for (long rowId : store.pendingSessions()) {
                // Stops at the first failed session, so later sessions wait; a stop request also
                // ends the pass.
                if (stopFlag.get() || !sendSession(store, rowId, currentHeader)) {
                    return;
                }
            }
        } catch (Exception e) {
            Logger.warn("AppLog", "upload failed: " + e);
        }
    }

    /**
     * Returns false when the upload failed, so the rest waits for the next pass.
     */
    private boolean sendSession(SessionStore store, long rowId, JSONObject currentHeader) throws Exception {
        JSONObject body = new JSONObject();
        boolean launch = false;
        boolean terminate = false;
        String sessionId;
        try (Cursor s = store.querySession(rowId)) {
            if (!s.moveToFirst()) {
                // A row that no longer exists counts as done, so the pass goes on to the next
                // session.
                return true;
            }
            SessionInfo session = SessionStore.readSession(s);
            sessionId = session.sessionId;
            // A launch item is built only for a foreground session whose column 9 is 0.
            if (!session.isBackground && s.getInt(9) == 0) {
                JSONObject item = new JSONObject();
                item.put("session_id", sessionId);
                item.put("datetime", AppLogManager.formatDate(session.startTime));
                item.put("local_time_ms", session.startTime);
                item.put("tea_event_index", session.eventIndex);
                body.put("launch", new JSONArray().put(item));
                launch = true;
            }
            // A terminate item needs column 10 to be non-zero and column 12 to be zero; its
            // duration comes from column 11 and its page list from queryPages.
            if (s.getInt(10) != 0 && s.getInt(12) == 0) {
                JSONObject item = new JSONObject();
                item.put("session_id", sessionId);
                item.put("datetime", AppLogManager.formatDate(session.lastTime));
                item.put("local_time_ms", session.lastTime);
                item.put("duration", s.getLong(11));
                item.put("is_background", session.isBackground);
                JSONArray pages = new JSONArray();
                try (Cursor p = store.queryPages(rowId)) {
                    while (p.moveToNext()) {
                        pages.put(new JSONObject().put("name", p.getString(0)).put("duration", p.getInt(1)));
                    }
                }
                if (pages.length() > 0) {
                    item.put("activites", pages);
                }
                body.put("terminate", new JSONArray().put(item));
                terminate = true;
            }
        }
        JSONArray v1 = new JSONArray();
        JSONArray v3 = new JSONArray();
        long maxEventId = 0L;
        try (Cursor e = store.queryEvents(rowId, BATCH_LIMIT)) {
            while (e.moveToNext()) {
                // Set before the block checks below, so a blocked event still raises maxEventId
                // and falls within the range passed to markSent.
                maxEventId = e.getLong(0);
                String category = e.getString(1);
                String tag = e.getString(2);
                JSONObject params = TextUtils.isEmpty(e.getString(7)) ? new JSONObject() : new JSONObject(e.getString(7));
                JSONObject item = new JSONObject();
                // "nt" moves out of params to the top level of the item.
                if (params.has("nt")) {
                    item.put("nt", params.opt("nt"));
                    params.remove("nt");
                }
                long userId = e.getLong(10);
                // User fields are added only for a positive user id.
                if (userId > 0L) {
                    item.put("user_id", userId);
                    item.put("user_type", e.getInt(11));
                    item.put("user_is_login", e.getInt(12));
                    item.put("user_is_auth", e.getInt(13));
                }
                item.put("session_id", sessionId);
                item.put("datetime", AppLogManager.formatDate(e.getLong(8)));
                item.put("local_time_ms", e.getLong(8));
                item.put("tea_event_index", e.getLong(9));
                if ("event_v3".equalsIgnoreCase(category)) {
                    // v3 events are blocked by their name alone.
                    if (v3BlockList.containsKey(tag)) {
                        continue;
                    }
                    params.remove("_event_v3");
                    item.put("event", tag);
                    item.put("params", params);
                    v3.put(item);
                } else {
                    String label = e.getString(3);
                    // The v1 block key is the tag plus the label: tag "click" and label "btn" give
                    // "clickbtn", and with no label the key is the tag alone.
                    if (v1BlockList.containsKey(TextUtils.isEmpty(label) ? tag : tag + label)) {
                        continue;
                    }
                    // Params are spread into the item first, so the fixed fields below overwrite
                    // any param with the same name.
                    Iterator<String> keys = params.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        item.put(key, params.get(key));
                    }
                    item.put("category", category);
                    item.put("tag", tag);
                    item.put("label", label);
                    item.put("value", e.getLong(4));
                    item.put("ext_value", e.getLong(5));
                    v1.put(item);
                }
            }
        }
        JSONArray misc = new JSONArray();
        long maxMiscId = 0L;
        try (Cursor m = store.queryMisc(rowId, BATCH_LIMIT)) {
            while (m.moveToNext()) {
                maxMiscId = m.getLong(0);
                // Column 2 of each misc row must hold a JSON object; bad text throws and ends the
                // pass.
                JSONObject item = new JSONObject(m.getString(2));
                item.put("log_type", m.getString(1));
                item.put("session_id", sessionId);
                misc.put(item);
            }
        }
        if (v1.length() > 0) {
            body.put("event", v1);
        }
        if (v3.length() > 0) {
            body.put("event_v3", v3);
        }
        if (misc.length() > 0) {
            body.put("log_data", misc);
        }
        // When there is nothing to send for this session, success is reported without posting.
        if (!launch && !terminate && maxEventId == 0L && maxMiscId == 0L) {
            return true;
        }
        body.put("magic_tag", "ss_app_log");
        // Only the KEYS fields of the header are sent, together with the current network access.
        body.put("header", HeaderUtils.buildHeader(context, currentHeader));
        if (timeSync != null) {
            body.put("time_sync", timeSync);
        }
        body.put("_gen_time", System.currentTimeMillis());
        // On failure nothing is marked, so the same rows are read again next time.
        if (!post(body)) {
            return false;
        }
        store.markSent(rowId, launch, terminate, maxEventId, maxMiscId);
        Logger.debug("AppLog", "uploaded session " + sessionId + ": " + v3.length() + " v3, " + v1.length()
                + " v1, " + misc.length() + " misc");
        return true;
    }

    private boolean post(JSONObject body) {
        byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
        if (AppLogUserSetter.isHostDebug()) {
            Logger.info("AppLog", "upload: " + body);
        }
        // Addresses are tried in order until one answers with success.
        String[] uris = AppLogManager.getSendUris();
        if (uris != null) {
            for (String uri : uris) {
                try {
                    String url = NetworkClient.addCommonParams(uri, true);
                    String reply;
                    if (AppLogManager.isEncryptEnabled()) {
                        // data.clone() gives each encrypted attempt its own copy of the bytes.
                        reply = NetworkClient.postEncrypted(url, data.clone(), context, false, null,
                                AppLogManager.getCustomRequestHeaders(), false, false);
                    } else {
                        reply = NetworkClient.post(url, data, AppLogManager.isCompressEnabled(),
                                "application/json; charset=utf-8", false, AppLogManager.getCustomRequestHeaders(),
                                false, false);
                    }
                    // An empty reply moves on to the next address.
                    if (TextUtils.isEmpty(reply)) {
                        continue;
                    }
                    JSONObject answer = new JSONObject(reply);
                    if ("ss_app_log".equals(answer.optString("magic_tag"))
                            && "success".equals(answer.optString("message"))) {
                        // The blocklist is applied only from a reply that reports success.
                        applyBlocklist(answer.optJSONObject("blocklist"));
                        return true;
                    }
                } catch (HttpResponseException e) {
                    Logger.warn("AppLog", "upload to " + uri + ": HTTP " + e.getStatusCode());
                    // A server error of 500 or above stops trying the other addresses; a lower
                    // status moves on to the next.
                    if (e.getStatusCode() >= 500) {
                        return false;
                    }
                } catch (Exception e) {
                    Logger.warn("AppLog", "upload to " + uri + " failed: " + e);
                }
            }
        }
        // Reached when there are no addresses or none of them answered with success.
        return false;
    }

    private void applyBlocklist(JSONObject blocklist) {
        // Also ignored while the blocklist feature is off.
        if (blocklist == null || !AppLogManager.isBlocklistEnabled()) {
            return;
        }
        fill(v1BlockList, blocklist.optJSONArray("v1"));
        fill(v3BlockList, blocklist.optJSONArray("v3"));
    }

    private static void fill(ConcurrentHashMap<String, String> map, JSONArray names) {
        // A missing list keeps the old entries; a list that is present, even an empty one,
        // replaces them all.
        if (names == null) {
            return;
        }
        map.clear();
        for (int i = 0; i < names.length(); i++) {
            String name = names.optString(i);
            if (!TextUtils.isEmpty(name)) {
                map.put(name, name);
            }
        }
    }
}
