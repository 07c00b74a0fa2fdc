/*
 * A process-wide singleton over one SQLite file with four tables: session rows, plus event, misc
 * and page rows that point to their session through session_row. Writers insert rows as things
 * happen. An uploader gets work from pendingSessions, reads a session with querySession,
 * queryEvents, queryMisc and queryPages, then calls markSent with the highest event and misc ids
 * it sent, so that only those rows are deleted. Every instance method is synchronized on the
 * instance. The query methods return open cursors, which the caller must close.
 */
package gsdk.library.wrapper_applog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The event log's database: sessions, events, misc logs and page ends, kept until LogReaper has
 * uploaded them. A session row also records whether its launch and its end (terminate) were sent.
 */
final class SessionStore {

    private static final int VERSION = 1;
    /**
     * Read only when the instance is built, so setDatabaseName must run before the first
     * getInstance. A later change takes effect only after close().
     */
    private static volatile String databaseName = "applog_sessions.db";
    private static SessionStore instance;
    private final Helper helper;

    private SessionStore(Context context) {
        // Keeps only the application context, so the helper never holds on to an activity.
        helper = new Helper(context.getApplicationContext(), databaseName);
    }

    static void setDatabaseName(String name) {
        databaseName = name;
    }

    /**
     * Lazily creates the one instance; the context passed to later calls is ignored.
     */
    static synchronized SessionStore getInstance(Context context) {
        if (instance == null) {
            instance = new SessionStore(context);
        }
        return instance;
    }

    /**
     * After close, the next getInstance opens the file again under the current databaseName.
     */
    static synchronized void close() {
        if (instance != null) {
            instance.helper.close();
            instance = null;
        }
    }

    /**
     * Returns the new row id, or -1 when the insert fails. The columns not set here (launch_sent,
     * ended, duration, terminate_sent) start at their default of 0.
     */
    synchronized long insertSession(SessionInfo session) {
        try {
            ContentValues values = new ContentValues();
            values.put("session_id", session.sessionId);
            values.put("start_time", session.startTime);
            values.put("last_time", session.lastTime);
            values.put("event_index", session.eventIndex);
            values.put("page_count", session.pageCount);
            values.put("app_version", session.appVersion);
            values.put("version_code", session.versionCode);
            values.put("is_background", session.isBackground ? 1 : 0);
            return helper.getWritableDatabase().insert("session", null, values);
        } catch (Exception e) {
            return -1L;
        }
    }

    /**
     * record.sessionId goes into session_row, so it must be the session's row id, not its UUID.
     * Returns the new row id, or -1 on failure.
     */
    synchronized long insertEvent(EventRecord record) {
        try {
            ContentValues values = new ContentValues();
            values.put("session_row", record.sessionId);
            values.put("category", record.category);
            values.put("tag", record.tag);
            values.put("label", record.label);
            values.put("value", record.value);
            values.put("ext_value", record.extValue);
            values.put("value_is_all", record.valueIsAll ? 1 : 0);
            values.put("ext_json", record.extJson);
            values.put("timestamp", record.timestamp);
            values.put("event_index", record.eventIndex);
            values.put("user_id", record.userId);
            values.put("user_type", record.userType);
            values.put("user_is_login", record.userIsLogin);
            values.put("user_is_auth", record.userIsAuth);
            return helper.getWritableDatabase().insert("event", null, values);
        } catch (Exception e) {
            return -1L;
        }
    }

    /**
     * The timestamp is the time of this call, not a value from the caller. Database errors are not
     * caught here and reach the caller.
     */
    synchronized void insertMisc(long sessionRowId, String logType, String data) {
        ContentValues values = new ContentValues();
        values.put("session_row", sessionRowId);
        values.put("log_type", logType);
        values.put("data", data);
        values.put("timestamp", System.currentTimeMillis());
        helper.getWritableDatabase().insert("misc", null, values);
    }

    /**
     * Besides the page row, this bumps the session's page_count and moves its last_time to now;
     * pageEnd.sessionId is a session row id. Any error is swallowed.
     */
    synchronized void insertPageEnd(PageEnd pageEnd, long now) {
        try {
            ContentValues values = new ContentValues();
            values.put("session_row", pageEnd.sessionId);
            values.put("name", pageEnd.name);
            values.put("duration", pageEnd.duration);
            values.put("timestamp", now);
            helper.getWritableDatabase().insert("page", null, values);
            // For example, a session with page_count 2 ends up with 3 and last_time equal to now.
            helper.getWritableDatabase().execSQL("UPDATE session SET page_count = page_count + 1, last_time = ? WHERE _id = ?",
                    new Object[]{now, pageEnd.sessionId});
        } catch (Exception e) {
        }
    }

    /**
     * The newest session not ended yet that started after startedAfter (0 for any), or null.
     */
    synchronized SessionInfo getLastSession(long startedAfter) {
        // The comparison is strict: with startedAfter 1000, a session that started at exactly 1000
        // is skipped. Ended sessions are never returned. The column order matches what readSession
        // reads.
        try (Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT _id, session_id, start_time, last_time, event_index, page_count, app_version, version_code,"
                        + " is_background FROM session WHERE ended = 0 AND start_time > ? ORDER BY _id DESC LIMIT 1",
                new String[]{String.valueOf(startedAfter)})) {
            if (!c.moveToFirst()) {
                return null;
            }
            return readSession(c);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Deletes every row but keeps the tables. With AUTOINCREMENT, SQLite does not reuse old ids
     * afterwards, so new rows still get ids above every id handed out before.
     */
    synchronized void clearAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String table : new String[]{"session", "event", "misc", "page"}) {
            db.delete(table, null, null);
        }
    }

    /**
     * Duration is in seconds, by integer division: start_time 10000 and lastTime 75500 give (75500
     * - 10000) / 1000 = 65.
     */
    synchronized void markSessionEnded(long rowId, long lastTime) {
        helper.getWritableDatabase().execSQL(
                "UPDATE session SET ended = 1, last_time = ?, duration = (? - start_time) / 1000 WHERE _id = ?",
                new Object[]{lastTime, lastTime, rowId});
    }

    /**
     * Session rows with something left to upload, oldest first.
     */
    synchronized List<Long> pendingSessions() {
        List<Long> rows = new ArrayList<>();
        // A session is pending when it is in the foreground and its launch is unsent, when it has
        // ended and its terminate is unsent, or when it still has events or misc rows. Page rows
        // alone never make a session pending, and a background session never waits on its launch.
        try (Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT _id FROM session WHERE (is_background = 0 AND launch_sent = 0) OR (ended = 1 AND terminate_sent = 0)"
                        + " OR _id IN (SELECT session_row FROM event) OR _id IN (SELECT session_row FROM misc)"
                        + " ORDER BY _id", null)) {
            while (c.moveToNext()) {
                rows.add(c.getLong(0));
            }
        }
        return rows;
    }

    /**
     * Columns 0 to 8 are in readSession's order, so readSession can read this cursor. They are
     * followed by launch_sent (9), ended (10), duration (11) and terminate_sent (12).
     */
    synchronized Cursor querySession(long rowId) {
        return helper.getReadableDatabase().rawQuery(
                "SELECT _id, session_id, start_time, last_time, event_index, page_count, app_version, version_code,"
                        + " is_background, launch_sent, ended, duration, terminate_sent FROM session WHERE _id = ?",
                new String[]{String.valueOf(rowId)});
    }

    /**
     * The rows are ordered by _id, so a batch is exactly the rows up to its highest id. This is
     * why markSent's "_id <= maxEventId" deletes only what was read.
     */
    synchronized Cursor queryEvents(long rowId, int limit) {
        return helper.getReadableDatabase().rawQuery(
                "SELECT _id, category, tag, label, value, ext_value, value_is_all, ext_json, timestamp, event_index,"
                        + " user_id, user_type, user_is_login, user_is_auth FROM event WHERE session_row = ?"
                        + " ORDER BY _id LIMIT ?", new String[]{String.valueOf(rowId), String.valueOf(limit)});
    }

    /**
     * Uses the same oldest-first batching as queryEvents, for markSent's maxMiscId.
     */
    synchronized Cursor queryMisc(long rowId, int limit) {
        return helper.getReadableDatabase().rawQuery(
                "SELECT _id, log_type, data, timestamp FROM misc WHERE session_row = ? ORDER BY _id LIMIT ?",
                new String[]{String.valueOf(rowId), String.valueOf(limit)});
    }

    /**
     * Has no limit, because pages are not deleted by id; they go only together with their ended
     * session in markSent.
     */
    synchronized Cursor queryPages(long rowId) {
        return helper.getReadableDatabase().rawQuery(
                "SELECT name, duration FROM page WHERE session_row = ? ORDER BY _id", new String[]{String.valueOf(rowId)});
    }

    /**
     * After an upload: the rows sent are deleted, the launch and terminate flags set, and a
     * session that ended and has nothing left is removed with its pages.
     */
    synchronized void markSent(long rowId, boolean launchSent, boolean terminateSent, long maxEventId, long maxMiscId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Runs in one transaction, so the flags and deletes either all apply or, if any statement
        // throws, none do.
        db.beginTransaction();
        try {
            if (launchSent) {
                db.execSQL("UPDATE session SET launch_sent = 1 WHERE _id = ?", new Object[]{rowId});
            }
            if (terminateSent) {
                db.execSQL("UPDATE session SET terminate_sent = 1 WHERE _id = ?", new Object[]{rowId});
            }
            // A value of 0 means nothing of that kind was sent. AUTOINCREMENT ids start at 1, so 0
            // never matches a real row.
            if (maxEventId > 0L) {
                db.execSQL("DELETE FROM event WHERE session_row = ? AND _id <= ?", new Object[]{rowId, maxEventId});
            }
            if (maxMiscId > 0L) {
                db.execSQL("DELETE FROM misc WHERE session_row = ? AND _id <= ?", new Object[]{rowId, maxMiscId});
            }
            // Uses the same condition as the session delete below, and must run first. Once the
            // session row is gone, the subquery no longer finds it and its pages would stay.
            db.execSQL("DELETE FROM page WHERE session_row IN (SELECT _id FROM session WHERE _id = ? AND ended = 1"
                    + " AND terminate_sent = 1) AND session_row NOT IN (SELECT session_row FROM event)"
                    + " AND session_row NOT IN (SELECT session_row FROM misc)", new Object[]{rowId});
            // For example, an ended session with terminate_sent 1 and no events or misc rows left
            // is removed. If one event remains, the row stays until a later markSent.
            db.execSQL("DELETE FROM session WHERE _id = ? AND ended = 1 AND terminate_sent = 1"
                    + " AND _id NOT IN (SELECT session_row FROM event) AND _id NOT IN (SELECT session_row FROM misc)",
                    new Object[]{rowId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Expects the cursor's first nine columns in the order used by getLastSession and
     * querySession. isActive stays false.
     */
    static SessionInfo readSession(Cursor c) {
        SessionInfo session = new SessionInfo();
        session.id = c.getLong(0);
        session.sessionId = c.getString(1);
        session.startTime = c.getLong(2);
        session.lastTime = c.getLong(3);
        session.eventIndex = c.getLong(4);
        session.pageCount = c.getInt(5);
        session.appVersion = c.getString(6);
        session.versionCode = c.getInt(7);
        session.isBackground = c.getInt(8) != 0;
        return session;
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context, String name) {
            // onCreate runs only when the file does not exist yet. onUpgrade is called only when
            // VERSION rises above the version stored in the file.
            super(context, name, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The defaults of 0 cover the columns that insertSession never sets.
            db.execSQL("CREATE TABLE session (_id INTEGER PRIMARY KEY AUTOINCREMENT, session_id TEXT, start_time INTEGER,"
                    + " last_time INTEGER, event_index INTEGER, page_count INTEGER, app_version TEXT, version_code INTEGER,"
                    + " is_background INTEGER, launch_sent INTEGER DEFAULT 0, ended INTEGER DEFAULT 0,"
                    + " duration INTEGER DEFAULT 0, terminate_sent INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE event (_id INTEGER PRIMARY KEY AUTOINCREMENT, session_row INTEGER, category TEXT,"
                    + " tag TEXT, label TEXT, value INTEGER, ext_value INTEGER, value_is_all INTEGER, ext_json TEXT,"
                    + " timestamp INTEGER, event_index INTEGER, user_id INTEGER, user_type INTEGER,"
                    + " user_is_login INTEGER, user_is_auth INTEGER)");
            db.execSQL("CREATE TABLE misc (_id INTEGER PRIMARY KEY AUTOINCREMENT, session_row INTEGER, log_type TEXT,"
                    + " data TEXT, timestamp INTEGER)");
            db.execSQL("CREATE TABLE page (_id INTEGER PRIMARY KEY AUTOINCREMENT, session_row INTEGER, name TEXT,"
                    + " duration INTEGER, timestamp INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
