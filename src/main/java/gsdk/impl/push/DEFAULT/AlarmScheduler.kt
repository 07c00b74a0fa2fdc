/*
 * Both schedule overloads feed arm, which writes the record first and then arms the alarm, so the
 * record is in place before the alarm can fire. The request code ties a record to its
 * PendingIntent: arming again with the same identifier and code replaces both the alarm and the
 * record, and requestCodeOf lets other code rebuild a matching PendingIntent. normalize and the
 * two align helpers turn a calendar into the next wall-clock time to arm. The object holds no
 * state; everything lives in the preferences file and AlarmManager.
 */
package gsdk.impl.push.DEFAULT

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.push.AlarmReceiver
import com.bytedance.ttgame.module.push.PushService
import com.bytedance.ttgame.module.push.api.PushInfo
import org.json.JSONObject
import java.util.Calendar

/**
 * Arms the local pushes' alarms and keeps their records. Each local push is one alarm of AlarmManager
 * that broadcasts to AlarmReceiver, under a request code of its own, and one record in the
 * SharedPreferences file PushService.PUSH_SP_NAME: its identifier as the key and the push as JSON text
 * (PushService.KEY_* fields). A record lives until its push has been shown for the last time or is
 * removed; AlarmReceiver arms the next firing of a repeating one.
 */
object AlarmScheduler {

    /** Arms a push without a calendar (the count-down kinds). requestCode 0 takes the identifier's. */
    fun schedule(
        alarmMgr: AlarmManager?, triggerAtMillis: Long, type: Int, id: String, title: String, body: String,
        interval: Long, pushInfo: PushInfo?, requestCode: Int
    ) {
        arm(alarmMgr, triggerAtMillis, type, id, title, body, interval, null, pushInfo, requestCode)
    }

    /** Arms a push whose time comes from calendar. requestCode 0 takes the identifier's. */
    fun schedule(
        alarmMgr: AlarmManager?, triggerAtMillis: Long, type: Int, id: String, title: String, body: String,
        interval: Long, calendar: Calendar, pushInfo: PushInfo?, requestCode: Int
    ) {
        arm(alarmMgr, triggerAtMillis, type, id, title, body, interval, calendar, pushInfo, requestCode)
    }

    private fun arm(
        alarmMgr: AlarmManager?, triggerAtMillis: Long, type: Int, id: String, title: String, body: String,
        interval: Long, calendar: Calendar?, pushInfo: PushInfo?, requestCode: Int
    ) {
        val context = appContext()
        // Example: id "daily" with requestCode 0 uses "daily".hashCode(); two identifiers with the
        // same hash share one PendingIntent, so the later arming replaces the earlier alarm.
        val code = if (requestCode != 0) requestCode else id.hashCode()
        // JSONObject.put with a null value removes the key, so a push without extraStr or openUrl
        // has no such field, and scheduledAlarm reads it back as null.
        val record = JSONObject()
            .put(PushService.KEY_TYPE, type)
            .put(PushService.KEY_REQUEST_CODE, code)
            .put(PushService.KEY_ID, id)
            .put(PushService.KEY_TITLE, title)
            .put(PushService.KEY_BODY, body)
            .put(PushService.KEY_EXTRA_STR, pushInfo?.extraStr)
            .put(PushService.KEY_OPEN_URL, pushInfo?.openUrl)
            .put(PushService.KEY_TIME_INTERVAL, interval)
            .put(PushService.KEY_TRIGGER_AT_MILLIS, triggerAtMillis)
        if (calendar != null) {
            // Only the calendar's instant is stored, as epoch milliseconds; its time zone and
            // other settings are lost.
            record.put(PushService.KEY_CALENDAR, calendar.timeInMillis)
        }
        // apply updates memory at once and the disk later; a second push with the same identifier
        // overwrites this record.
        prefs(context).edit().putString(id, record.toString()).apply()

        // Only the identifier and the trigger time travel in the intent; everything else is read
        // back from the record.
        val intent = Intent(context, AlarmReceiver::class.java)
            .putExtra(PushService.KEY_ID, id)
            .putExtra(PushService.KEY_TRIGGER_AT_MILLIS, triggerAtMillis)
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same code,
        // and FLAG_IMMUTABLE meets the mutability flag that Android 12 and later require.
        val operation = PendingIntent.getBroadcast(
            context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The count-down kinds run on the clock since boot, the others on the wall clock.
        val clock = if (isCountDown(type)) AlarmManager.ELAPSED_REALTIME_WAKEUP else AlarmManager.RTC_WAKEUP
        // With a null AlarmManager the record is still written but nothing is armed.
        alarmMgr?.apply {
            // From Android 12, setExact without the exact-alarm permission throws
            // SecurityException, so the inexact set is used instead and may fire late.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !canScheduleExactAlarms()) {
                set(clock, triggerAtMillis, operation)
            } else {
                setExact(clock, triggerAtMillis, operation)
            }
        }
    }

    /**
     * Also picks arm's clock, so for these two kinds triggerAtMillis must be elapsed realtime
     * since boot, not epoch time.
     */
    fun isCountDown(type: Int): Boolean =
        type == PushService.COUNT_DOWN_PUSH || type == PushService.REPEAT_COUNT_DOWN_PUSH

    /** A copy of calendar on the whole minute (seconds and milliseconds 0). */
    fun normalize(calendar: Calendar): Calendar {
        // Works on a clone, so the caller's calendar keeps its seconds.
        val cal = calendar.clone() as Calendar
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        return cal
    }

    /**
     * The next time, after now, of calendar's day of the month and time of day. The day must be one that
     * every month has (1 to 28), else IllegalArgumentException.
     */
    fun alignMonthByDay(calendar: Calendar): Calendar {
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Days 29 to 31 are refused because a lenient Calendar would roll them into the next month
        // in shorter months.
        require(day <= 28) { "day of month $day is not in every month" }
        val now = Calendar.getInstance()
        val next = normalize(calendar)
        // Only the date comes from now; the hour and minute stay those of calendar.
        next.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), day)
        // Example: on the 20th at 10:00, a calendar for the 15th at 09:30 has passed this month
        // and gives the 15th of next month, while the 25th gives this month. A time equal to now
        // also moves on, so the result is always later than now.
        if (!next.after(now)) {
            next.add(Calendar.MONTH, 1)
        }
        return next
    }

    /**
     * The next time, after now, of calendar's weekday of the month (e.g. the second Wednesday) and time
     * of day. The week must be one that every month has (the first to the fourth), else
     * IllegalArgumentException.
     */
    fun alignMonthByWeek(calendar: Calendar): Calendar {
        val week = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH)
        val weekday = calendar.get(Calendar.DAY_OF_WEEK)
        // A fifth weekday is refused because not every month has one, and 0 or a negative count
        // from the month's end is refused too.
        require(week in 1..4) { "weekday $week of the month is not in every month" }
        val now = Calendar.getInstance()
        val next = normalize(calendar)
        next.set(Calendar.YEAR, now.get(Calendar.YEAR))
        next.set(Calendar.MONTH, now.get(Calendar.MONTH))
        // The weekday fields are set last, so Calendar resolves the date from them and not from
        // the copied day of month.
        next.set(Calendar.DAY_OF_WEEK, weekday)
        next.set(Calendar.DAY_OF_WEEK_IN_MONTH, week)
        if (!next.after(now)) {
            // The day is reset to 1 so that adding a month cannot overflow from a day such as the
            // 31st; the weekday fields are then set again so the date is worked out in the new
            // month.
            next.set(Calendar.DAY_OF_MONTH, 1)
            next.add(Calendar.MONTH, 1)
            next.set(Calendar.DAY_OF_WEEK, weekday)
            next.set(Calendar.DAY_OF_WEEK_IN_MONTH, week)
        }
        return next
    }

    /**
     * Counts every key in the push preferences file, one per recorded push, whether or not its
     * alarm is still armed.
     */
    fun countScheduled(): Int = prefs(appContext()).all.size

    /** The request code the push's alarm is armed under: its record's, else the identifier's. */
    fun requestCodeOf(id: String): Int = scheduledAlarm(id)?.get(PushService.KEY_REQUEST_CODE) as? Int ?: id.hashCode()

    /**
     * Removes only the record; an armed alarm still fires.
     */
    fun clearRecord(id: String) {
        prefs(appContext()).edit().remove(id).apply()
    }

    /** Every record, by identifier, as its JSON text; null when there is none. */
    fun scheduledAlarms(): Map<String, *>? = prefs(appContext()).all.takeIf { it.isNotEmpty() }

    /**
     * The record of a push with its values typed (Int type and request code, Long times, Strings), or
     * null when there is none.
     */
    fun scheduledAlarm(id: String): Map<String, Any?>? {
        // A missing record gives null; text that is not valid JSON throws JSONException.
        val text = prefs(appContext()).getString(id, null) ?: return null
        val json = JSONObject(text)
        val record = HashMap<String, Any?>()
        // optInt and optLong give 0 for a missing or non-numeric field, so a missing type or time
        // reads as 0.
        record[PushService.KEY_TYPE] = json.optInt(PushService.KEY_TYPE)
        record[PushService.KEY_REQUEST_CODE] = json.optInt(PushService.KEY_REQUEST_CODE)
        for (key in arrayOf(
            PushService.KEY_ID, PushService.KEY_TITLE, PushService.KEY_BODY,
            PushService.KEY_EXTRA_STR, PushService.KEY_OPEN_URL
        )) {
            // isNull is checked first because optString would turn a missing field into "" and a
            // JSON null into "null"; both cases give null here.
            record[key] = if (json.isNull(key)) null else json.optString(key)
        }
        record[PushService.KEY_TIME_INTERVAL] = json.optLong(PushService.KEY_TIME_INTERVAL)
        record[PushService.KEY_TRIGGER_AT_MILLIS] = json.optLong(PushService.KEY_TRIGGER_AT_MILLIS)
        // The entry is added only when arm stored a calendar, so its absence marks a push armed
        // without one.
        if (json.has(PushService.KEY_CALENDAR)) {
            record[PushService.KEY_CALENDAR] = json.optLong(PushService.KEY_CALENDAR)
        }
        return record
    }

    /**
     * Throws NullPointerException when the main internal service is not registered.
     */
    private fun appContext(): Context =
        ModuleManager.getService(IMainInternalService::class.java)!!.appContext

    /**
     * Every call asks for the same named file; the platform keeps one SharedPreferences object per
     * name, so no handle is held here.
     */
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PushService.PUSH_SP_NAME, Context.MODE_PRIVATE)
}
