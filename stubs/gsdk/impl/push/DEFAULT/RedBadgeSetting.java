package gsdk.impl.push.DEFAULT;

import android.content.Context;

import gsdk.library.wrapper_push.PushLog;
import gsdk.library.wrapper_push.PushSettings;
import gsdk.library.wrapper_push.PushSettingsStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the replacement of the maker's push library (not served): the red badge's settings, kept in the
 * library's settings. The config is {"query_waiting_duration": seconds in the background before the
 * unread count is fetched, "max_show_times": how many times a day a count is shown, "strategy"}. It also
 * keeps the count shown last and the shows of the day.
 */
public class RedBadgeSetting {
    private static final String KEY_CONFIG = "red_badge_config";
    private static final String KEY_SHOWN_DAY = "red_badge_shown_day";
    private static final String KEY_SHOWN_TIMES = "red_badge_shown_times";
    private static final String KEY_LAST_COUNT = "red_badge_last_count";
    private static final int DEFAULT_WAITING_SECONDS = 30;
    private static final int DEFAULT_MAX_SHOW_TIMES = 4;

    private static RedBadgeSetting instance;

    private final PushSettingsStore store;

    private RedBadgeSetting(Context context) {
        store = PushSettings.store(context);
    }

    public static synchronized RedBadgeSetting getInstance(Context context) {
        if (instance == null) {
            instance = new RedBadgeSetting(context);
        }
        return instance;
    }

    public void setRedBadgeShow(boolean show) {
        store.putBoolean(PushSettings.KEY_RED_BADGE_SHOW, show);
    }

    public void setConfig(String config) {
        store.putString(KEY_CONFIG, config);
    }

    private JSONObject config() {
        try {
            return new JSONObject(store.getString(KEY_CONFIG, "{}"));
        } catch (JSONException e) {
            PushLog.e("RedBadgeSetting", "bad config", e);
            return new JSONObject();
        }
    }

    int queryWaitingSeconds() {
        return config().optInt("query_waiting_duration", DEFAULT_WAITING_SECONDS);
    }

    String strategy() {
        return config().optString("strategy", "default_strategy");
    }

    /** Whether a count may still be shown today (max_show_times). */
    synchronized boolean canShowToday() {
        return shownToday() < config().optInt("max_show_times", DEFAULT_MAX_SHOW_TIMES);
    }

    private int shownToday() {
        return today().equals(store.getString(KEY_SHOWN_DAY, "")) ? store.getInt(KEY_SHOWN_TIMES, 0) : 0;
    }

    /** Keeps the count now on the icon; a count above 0 is one show of the day. */
    synchronized void recordShown(int count) {
        if (count > 0) {
            int times = shownToday() + 1;
            store.putString(KEY_SHOWN_DAY, today());
            store.putInt(KEY_SHOWN_TIMES, times);
        }
        store.putInt(KEY_LAST_COUNT, count);
    }

    int lastCount() {
        return store.getInt(KEY_LAST_COUNT, 0);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
