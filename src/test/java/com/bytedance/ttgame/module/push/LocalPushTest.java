/*
 * Tests local notifications end to end under Robolectric. Pushes are added through the registered
 * IPushService or the Unity tunnel. Their alarms are read from the shadow AlarmManager and tied to
 * a push by matching the PendingIntent request code that AlarmScheduler gives the push's
 * identifier. Firing an alarm while advancing the shadow clock shows the notification. setUp
 * starts each test clean by dropping PushService's cached AlarmManager and removing every push,
 * while the callback fields collect identifiers and errors in call order for the asserts.
 */
package com.bytedance.ttgame.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.push.api.ILocalPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;
import com.unity3d.player.UnityPlayer;

import gsdk.impl.push.DEFAULT.AlarmScheduler;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Local notifications, through the registered IPushService and the Unity PushModule. */
@RunWith(ServerRunner.class)
public class LocalPushTest {
    /**
     * The same service object for every test, since ModuleManager outlives each test's
     * application.
     */
    private IPushService push;
    /**
     * The SDK's application context, whose AlarmManager is the one that alarms shadows.
     */
    private Context sdkContext;
    private ShadowAlarmManager alarms;
    /**
     * Identifiers in the order onSuccess got them; a new list for each test.
     */
    private final List<String> added = new ArrayList<>();
    /**
     * Errors in the order onFail got them; a new list for each test.
     */
    private final List<GSDKError> failed = new ArrayList<>();
    private final ILocalPushCallback callback = new ILocalPushCallback() {
        @Override
        public void onSuccess(@NotNull String identifier) {
            added.add(identifier);
        }

        @Override
        public void onFail(@NotNull GSDKError gsdkError) {
            failed.add(gsdkError);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Services come from ModuleManager, whose state survives across tests.
        push = ModuleManager.INSTANCE.getService(IPushService.class);
        sdkContext = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        // Robolectric makes a new application for each test while the SDK's state lives on; PushService keeps
        // the AlarmManager of the application it first ran in, so it is let go, as in a new process.
        Field alarmMgr = PushService.class.getDeclaredField("mAlarmMgr");
        // Reflection on the field name: a rename of mAlarmMgr breaks this at runtime, not at
        // compile time.
        alarmMgr.setAccessible(true);
        alarmMgr.set(push, null);
        // Shadows the AlarmManager of the SDK's context, so the asserts see the alarms the push
        // code sets.
        alarms = shadowOf(sdkContext.getSystemService(AlarmManager.class));
        // Clears the alarms and records left by an earlier test, so counts start at zero.
        push.removeAllLocalNotification();
    }

    /** A push after 90 s is armed on the boot clock; when its alarm goes off it is shown, and its record goes. */
    @Test
    public void pushAfterSecondsIsShownWhenDue() throws Exception {
        PushInfo info = new PushInfo();
        info.setOpenUrl("game://mail");
        // 90 is the delay in seconds, and "mail" is the identifier that onSuccess returns.
        push.addLocalNotification("Mail", "You have mail", 90, "mail", info, callback);

        assertEquals(List.of("mail"), added);
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // 90 s on the boot clock is 90 000 ms past elapsedRealtime at the time of the add.
        assertEquals(SystemClock.elapsedRealtime() + 90_000, alarm.getTriggerAtMs());

        // Advances the clock by exactly the delay and then fires the alarm.
        goOff(alarm, 90);
        Notification shown = PushTesting.waitForNotification(sdkContext, AlarmReceiver.NOTIFY_TAG);
        assertEquals("Mail", shown.extras.getString(Notification.EXTRA_TITLE));
        // A one-shot push's record is removed once it is shown.
        assertEquals(0, AlarmScheduler.INSTANCE.countScheduled());
    }

    /**
     * The calendar kinds are armed for their first time: a date on its minute, a daily time already past today
     * tomorrow, a weekly time as given, monthly on the next 10th or the next second weekday. A repeating push
     * that goes off is shown and armed again one period later.
     */
    @Test
    public void repeatingPushesAreArmedForTheirTimes() throws Exception {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, 2);
        // Seconds are set to 45 so that rounding down to the minute shows up, for example 10:15:45
        // is armed at 10:15:00.
        date.set(Calendar.SECOND, 45);
        push.addLocalNotification("Event", "starts", date, "date", null, callback);
        assertEquals(minute(date), triggerOf("date"));

        Calendar hourAgo = Calendar.getInstance();
        hourAgo.add(Calendar.HOUR_OF_DAY, -1);
        push.addRepeatDayLocalNotification("Daily", "reward", hourAgo, "day", null, callback);
        // An hour ago is already past, so the first trigger is the same minute one day later.
        assertEquals(minute(hourAgo) + DateUtils.DAY_IN_MILLIS, triggerOf("day"));

        Calendar inTwoDays = Calendar.getInstance();
        inTwoDays.add(Calendar.DAY_OF_MONTH, 2);
        push.addRepeatWeekLocalNotification("Weekly", "boss", inTwoDays, "week", null, callback);
        // Compared to the millisecond: the weekly kind is armed at the time given, with no
        // rounding to the minute.
        assertEquals(inTwoDays.getTimeInMillis(), triggerOf("week"));

        Calendar tenth = Calendar.getInstance();
        tenth.set(Calendar.DAY_OF_MONTH, 10);
        tenth.set(Calendar.HOUR_OF_DAY, 8);
        tenth.set(Calendar.MINUTE, 0);
        push.addRepeatMonthLocalNotification(1, "Monthly", "pass", tenth, "month-day", null, callback);
        // The trigger is turned back into a Calendar so its day and hour can be checked.
        Calendar byDay = calendarAt(triggerOf("month-day"));
        assertEquals(10, byDay.get(Calendar.DAY_OF_MONTH));
        assertEquals(8, byDay.get(Calendar.HOUR_OF_DAY));
        // The next 10th at 08:00 is never more than 31 days away.
        assertTrue(byDay.getTimeInMillis() - System.currentTimeMillis() <= 31 * DateUtils.DAY_IN_MILLIS);

        Calendar secondWednesday = Calendar.getInstance();
        secondWednesday.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        // Together these select the second Wednesday of the current month.
        secondWednesday.set(Calendar.DAY_OF_WEEK_IN_MONTH, 2);
        // Type 2 repeats by weekday and its count in the month, where type 1 above repeats by day
        // of month.
        push.addRepeatMonthLocalNotification(2, "Monthly", "war", secondWednesday, "month-week", null, callback);
        Calendar byWeek = calendarAt(triggerOf("month-week"));
        assertEquals(Calendar.WEDNESDAY, byWeek.get(Calendar.DAY_OF_WEEK));
        assertEquals(2, byWeek.get(Calendar.DAY_OF_WEEK_IN_MONTH));
        assertTrue(byWeek.getTimeInMillis() > System.currentTimeMillis());

        // An interval push that repeats every 60 s.
        push.addRepeatLocalNotification("Energy", "+1", 60, "energy", null, callback);
        long first = triggerOf("energy");
        goOff(alarmOf("energy"), 60);
        PushTesting.waitForNotification(sdkContext, AlarmReceiver.NOTIFY_TAG);
        // Armed again one period after its first trigger.
        assertEquals(first + 60_000, triggerOf("energy"));
        // Every add succeeded, in call order.
        assertEquals(List.of("date", "day", "week", "month-day", "month-week", "energy"), added);
    }

    /** Removing one push cancels its alarm and record; an alarm of a removed push that still goes off shows nothing. */
    @Test
    public void removedPushesAreNotShown() throws Exception {
        push.addLocalNotification("A", "a", 30, "a", null, callback);
        push.addLocalNotification("B", "b", 30, "b", null, callback);
        push.addLocalNotification("C", "c", 30, "c", null, callback);
        // The alarm is taken before removal so it can still be fired after its cancel.
        ScheduledAlarm a = alarmOf("a");

        push.removeLocalNotification("a");
        // Three alarms less the removed one leaves two.
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        // Sends the PendingIntent directly, because the shadow no longer lists the canceled alarm,
        // to act as one that goes off anyway.
        a.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is shown, because the push's record is gone.
        assertTrue(PushTesting.shown(sdkContext, AlarmReceiver.NOTIFY_TAG).isEmpty());

        push.removeAllLocalNotification();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // countScheduled counts AlarmScheduler's records, which are kept apart from the alarms
        // themselves.
        assertEquals(0, AlarmScheduler.INSTANCE.countScheduled());
    }

    /**
     * At start the stored pushes are re-dispatched to AlarmReceiver at once: one not due yet is armed again at its
     * own time, one whose time passed while no alarm was kept is shown.
     */
    @Test
    public void storedPushesAreRedispatchedAtStart() throws Exception {
        push.addLocalNotification("Later", "in an hour", 3600, "later", null, callback);
        push.addLocalNotification("Missed", "was due", 5, "missed", null, callback);
        long later = triggerOf("later");
        // 10 s passes the time of "missed" (5 s) but not that of "later" (3600 s).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));

        ((PushService) push).initPush(sdkContext);
        // initPush arms every stored push again, each due at once so AlarmReceiver decides what to
        // do with it.
        List<ScheduledAlarm> redispatched = alarms.getScheduledAlarms();
        assertEquals(2, redispatched.size());
        for (ScheduledAlarm alarm : redispatched) {
            assertTrue(alarm.getTriggerAtMs() <= SystemClock.elapsedRealtime());
            // Fires each one as the system would once it is due.
            alarms.fireAlarm(alarm);
        }
        Notification shown = PushTesting.waitForNotification(sdkContext, AlarmReceiver.NOTIFY_TAG);
        assertEquals("Missed", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Only "later" remains, armed again at its original trigger.
        assertEquals(later, alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    /** The limit of scheduled pushes (6) refuses the next one with -1004; a month day or week not in every month
     * is refused with -1002; nothing is armed for a refused push. */
    @Test
    public void refusedPushesAreNotArmed() {
        // Six pushes fill the limit.
        for (int i = 0; i < 6; i++) {
            push.addLocalNotification("P" + i, "p", 60, "p" + i, null, callback);
        }
        push.addLocalNotification("P6", "p", 60, "p6", null, callback);
        // The seventh add is the first failure.
        assertEquals(-1004, failed.get(0).getCode());
        assertEquals(6, alarms.getScheduledAlarms().size());
        push.removeLocalNotification("p0");
        push.addLocalNotification("P6", "p", 60, "p6", null, callback);
        // Freeing one slot lets the same push in.
        assertEquals("p6", added.get(added.size() - 1));
        // Cleared so the month checks below start with no alarms.
        push.removeAllLocalNotification();

        Calendar thirtyFirst = Calendar.getInstance();
        thirtyFirst.set(Calendar.MONTH, Calendar.JANUARY);
        thirtyFirst.set(Calendar.DAY_OF_MONTH, 31);
        // Type 1 by day of month: day 31 is missing from some months.
        push.addRepeatMonthLocalNotification(1, "M", "m", thirtyFirst, "by-day", null, callback);
        Calendar fifthFriday = Calendar.getInstance();
        fifthFriday.set(2026, Calendar.JANUARY, 30);
        // Type 2 by weekday count: a fifth occurrence is missing from some months.
        push.addRepeatMonthLocalNotification(2, "M", "m", fifthFriday, "by-week", null, callback);
        // Three failures: the limit refusal plus the two month refusals.
        assertEquals(3, failed.size());
        assertEquals(-1002, failed.get(1).getCode());
        assertEquals(-1002, failed.get(2).getCode());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, AlarmScheduler.INSTANCE.countScheduled());
    }

    /** Unity's PushModule adds a push and gets its identifier back, gets -1002 for a bad month day, and removes all. */
    @Test
    public void unityAddsAndRemovesThroughPushModule() throws Exception {
        // Replies are searched from this mark on.
        int before = UnityPlayer.sentMessages.size();
        call("addLocalNotification", "u1", new JSONObject().put("title", "T").put("body", "B")
                .put("timeInterval", 120).put("identifier", "unity-1")
                .put("pushInfo", new JSONObject().put("openUrl", "game://u").put("extraStr", "x")));
        Calendar thirtyFirst = Calendar.getInstance();
        thirtyFirst.set(2026, Calendar.JANUARY, 31);
        // The tunnel takes the timestamp in seconds, so the millis are divided by 1000; type 1
        // repeats by day of month.
        call("addRepeatMonthLocalNotification", "u2", new JSONObject().put("type", 1).put("title", "T")
                .put("body", "B").put("timestamp", thirtyFirst.getTimeInMillis() / 1000));

        JSONObject ok = reply(before, "u1");
        assertEquals(0, ok.getInt("code"));
        assertEquals("unity-1", ok.getString("identifier"));
        assertEquals(-1002, reply(before, "u2").getInt("code"));
        // Only unity-1 is armed; the refused push sets nothing.
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Removes all through the tunnel; the test checks the alarms, not this call's reply.
        call("removeAllLocalNotification", "u3", new JSONObject());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    private static void call(String callName, String callbackId, JSONObject data) throws Exception {
        GBridgeManager.call("tunnel_unity", new JSONObject().put("callName", callName).put("data", data)
                .put("callbackId", callbackId).toString());
    }

    private static JSONObject reply(int from, String callbackId) throws Exception {
        List<String> sent = UnityPlayer.sentMessages;
        for (int i = from; i < sent.size(); i++) {
            // Reads from the first brace so the line's prefix is skipped; nothing is awaited, so
            // the replies must already have been sent when this runs.
            JSONObject message = new JSONObject(sent.get(i).substring(sent.get(i).indexOf('{')));
            if (callbackId.equals(message.optString("callbackId"))) {
                return message.getJSONObject("data");
            }
        }
        throw new AssertionError("no reply " + callbackId);
    }

    /** Lets the time pass and the alarm go off, as AlarmManager does. */
    private void goOff(ScheduledAlarm alarm, int seconds) throws Exception {
        // The clock moves first, so the receiver sees the push as due when the alarm fires.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        alarms.fireAlarm(alarm);
        // Runs the receiver's work posted to the main looper before the test checks what was
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ScheduledAlarm alarmOf(String id) {
        // AlarmScheduler gives the request code it uses for this identifier's PendingIntent, and
        // the alarms are matched on that code.
        int code = AlarmScheduler.INSTANCE.requestCodeOf(id);
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == code) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm of " + id);
    }

    private long triggerOf(String id) {
        return alarmOf(id).getTriggerAtMs();
    }

    private static long minute(Calendar calendar) {
        // Rounds down to the whole minute by integer division, for example 125 400 ms / 60 000 =
        // 2, and 2 × 60 000 = 120 000.
        return calendar.getTimeInMillis() / 60_000 * 60_000;
    }

    private static Calendar calendarAt(long millis) {
        // The Calendar is in the default zone, so its fields read as the push code set them.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
