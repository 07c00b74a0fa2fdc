/*
 * Handles one local-push alarm. It looks up the push's stored record by the id in the intent and
 * rebuilds the PushInfo and the optional calendar from it. It then either re-arms an alarm that
 * fired early, or shows the notification and then schedules the next occurrence or drops the
 * record. The time base depends on the alarm type: count-down types compare against elapsed time
 * since boot, the others against wall-clock time. Every re-arm goes through arm, which keeps the
 * calendar when the record has one.
 */
package com.bytedance.ttgame.module.push

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.push.api.PushInfo
import gsdk.impl.push.DEFAULT.AlarmScheduler
import gsdk.impl.push.DEFAULT.PushRouter
import org.json.JSONObject
import java.util.Calendar

/**
 * Receives the alarms of the local pushes (a manifest receiver). The intent names the push by its
 * identifier (PushService.KEY_ID) and carries the time it was armed for; the rest comes from its record
 * (AlarmScheduler). A push that is due is shown, and a repeating one armed again one period (or as many
 * as have passed) later, else its record goes. A push that is not due yet (one re-dispatched at start,
 * PushService.restartLocalPush) is armed again at its time. A push whose record has gone (removed) is
 * ignored. Opening the notification brings the push to the game like a remote one (PushRouter).
 */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getStringExtra(PushService.KEY_ID) ?: return
        val record = AlarmScheduler.scheduledAlarm(id) ?: return
        // The record's values are cast without checks, so type, request code, interval and a
        // stored trigger must be present with exactly these types.
        val type = record[PushService.KEY_TYPE] as Int
        val requestCode = record[PushService.KEY_REQUEST_CODE] as Int
        val title = record[PushService.KEY_TITLE] as String? ?: ""
        val body = record[PushService.KEY_BODY] as String? ?: ""
        val interval = record[PushService.KEY_TIME_INTERVAL] as Long
        // The trigger time carried by the intent wins; the stored one is used only when the intent
        // has none.
        val trigger = intent.getLongExtra(
            PushService.KEY_TRIGGER_AT_MILLIS, record[PushService.KEY_TRIGGER_AT_MILLIS] as Long
        )
        val pushInfo = PushInfo().apply {
            this.id = id
            this.title = title
            this.body = body
            openUrl = record[PushService.KEY_OPEN_URL] as String?
            extraStr = record[PushService.KEY_EXTRA_STR] as String?
        }
        val calendar = (record[PushService.KEY_CALENDAR] as Long?)?.let { millis ->
            Calendar.getInstance().apply { timeInMillis = millis }
        }
        // now must use the same clock the alarm was armed with, or the due check below would
        // compare two different time bases.
        val now = if (AlarmScheduler.isCountDown(type)) SystemClock.elapsedRealtime() else System.currentTimeMillis()
        // The SDK's own context, as PushService arms the alarms with.
        val alarmMgr = (ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService)
            .appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        if (trigger > now) {
            arm(alarmMgr, trigger, type, pushInfo, interval, calendar, requestCode)
            return
        }
        show(context, requestCode, pushInfo)
        if (interval > 0) {
            // Steps forward in whole periods until the time is past now, so missed periods are
            // skipped rather than shown. For example, with trigger 1000, interval 300 and now
            // 1700, next goes to 1300, then 1600, then 1900, and the alarm is armed for 1900 after
            // one notification.
            var next = trigger + interval
            while (next <= now) {
                next += interval
            }
            arm(alarmMgr, next, type, pushInfo, interval, calendar, requestCode)
        } else {
            // A one-shot push drops its record once it is shown, so any later alarm for this id
            // stops at the record lookup.
            AlarmScheduler.clearRecord(id)
        }
    }

    private fun arm(
        alarmMgr: AlarmManager, trigger: Long, type: Int, info: PushInfo, interval: Long, calendar: Calendar?,
        requestCode: Int
    ) {
        // Chooses the schedule overload by whether the record had a calendar, and carries that
        // calendar on to the next alarm.
        if (calendar != null) {
            AlarmScheduler.schedule(alarmMgr, trigger, type, info.id, info.title, info.body, interval, calendar, info, requestCode)
        } else {
            AlarmScheduler.schedule(alarmMgr, trigger, type, info.id, info.title, info.body, interval, info, requestCode)
        }
    }

    private fun show(context: Context, requestCode: Int, info: PushInfo) {
        // The click data for the notification; note that the body travels under the key text, not
        // body.
        val content = JSONObject()
            .put("id", info.id)
            .put("title", info.title)
            .put("text", info.body)
            .put("open_url", info.openUrl)
        val click = PushRouter.buildClickIntent(
            context, requestCode.toLong(), content.toString(), PushRouter.FROM_LOCAL, info.extraStr
        )
        // Uses the same request code as the notification id. With FLAG_UPDATE_CURRENT, reusing a
        // code replaces the extras of an existing pending intent with the newest click data.
        val contentIntent = PendingIntent.getActivity(
            context, requestCode, click, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        PushRouter.notify(context, NOTIFY_TAG, requestCode, info.title, info.body, contentIntent)
    }

    companion object {
        /** The tag of the local pushes' notifications (their id is the push's request code). */
        const val NOTIFY_TAG = "local_push"
    }
}
