package gsdk.impl.push.DEFAULT;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import gsdk.library.wrapper_push.AppInfo;
import gsdk.library.wrapper_push.PushKeys;
import gsdk.library.wrapper_push.PushLog;
import gsdk.library.wrapper_push.PushThreadPool;
import gsdk.library.wrapper_utility.HttpClient;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Part of the replacement of the maker's push library (not served): the launcher's red badge. handle asks
 * the push server for the app's unread count (RedBadgeCallbackPath) and shows it on the app's icon with
 * the badger of the device's launcher (at most max_show_times a day, RedBadgeSetting); clear takes a
 * shown count off again. A launcher without a badger gets nothing.
 */
public class BadgeDispatcher {
    private static final String TAG = "BadgeDispatcher";

    private static final List<LauncherBadger> BADGERS = Arrays.asList(
            new EverythingBadger(), new OppoBadger(), new TeslaCoilBadger(), new TransssionBadger());

    /** Orders the showing and the clearing of the badge. */
    private static final Object LOCK = new Object();

    /** Fetches the unread count of the app that appInfo names, and shows it. Runs on the caller's thread. */
    public static void handle(AppInfo appInfo) {
        synchronized (LOCK) {
            fetchAndShow(appInfo);
        }
    }

    private static void fetchAndShow(AppInfo appInfo) {
        Context context = appInfo.getContext();
        RedBadgeSetting setting = RedBadgeSetting.getInstance(context);
        if (!setting.canShowToday()) {
            PushLog.d(TAG, "the badge was shown the most times of the day");
            return;
        }
        try {
            String url = Uri.parse(RedBadgeCallbackPath.redBadgePath).buildUpon()
                    .appendQueryParameter(PushKeys.DEVICE_ID, appInfo.getDeviceId())
                    .appendQueryParameter("aid", PushSdkCore.getInstance().appId())
                    .appendQueryParameter(PushKeys.CHANNEL, appInfo.getChannel())
                    .appendQueryParameter(PushKeys.VERSION_CODE, String.valueOf(appInfo.getVersionCode()))
                    .appendQueryParameter(PushKeys.UPDATE_VERSION_CODE, String.valueOf(appInfo.getUpdateVersionCode()))
                    .appendQueryParameter("strategy", setting.strategy())
                    .build().toString();
            JSONObject answer = new JSONObject(HttpClient.getDefault().get(url, null, null));
            JSONObject data = answer.optJSONObject("data");
            int count = data != null ? data.optInt("count", 0) : 0;
            if (count > 0 && show(context, count)) {
                setting.recordShown(count);
            }
        } catch (Exception e) {
            PushLog.e(TAG, "unread count not fetched", e);
        }
    }

    /** Takes a shown count off the icon, on the library's pool. */
    static void clear(final Context context) {
        final RedBadgeSetting setting = RedBadgeSetting.getInstance(context);
        PushThreadPool.getInstance().execute(() -> {
            synchronized (LOCK) {
                if (setting.lastCount() > 0 && show(context, 0)) {
                    setting.recordShown(0);
                }
            }
        });
    }

    /** Shows count with the launcher's badger; false when there is none or it failed. */
    private static boolean show(Context context, int count) {
        LauncherBadger badger = badgerOf(launcherPackage(context));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch != null ? launch.getComponent() : null;
        if (badger == null || component == null) {
            PushLog.d(TAG, "no badger for this launcher, or no launch activity");
            return false;
        }
        try {
            badger.executeBadge(context, component, count);
            return true;
        } catch (BadgeException e) {
            PushLog.e(TAG, "badge not shown", e);
            return false;
        }
    }

    private static String launcherPackage(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null ? info.activityInfo.packageName : null;
    }

    private static LauncherBadger badgerOf(String launcher) {
        if (launcher == null) {
            return null;
        }
        for (LauncherBadger badger : BADGERS) {
            if (badger.getSupportLaunchers().contains(launcher)) {
                return badger;
            }
        }
        return null;
    }
}
