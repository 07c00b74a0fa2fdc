package gsdk.impl.push.DEFAULT;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import gsdk.library.wrapper_push.RomUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OppoBadger implements LauncherBadger {
    private static int sentinel = -1;
    /**
     * Last count sent by this instance; MIN_VALUE makes the first call always send.
     */
    private int lastCount = Integer.MIN_VALUE;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws BadgeException {
        if (context == null || componentName == null) return;

        // Skips a repeat of the last count, and once above 99 skips further counts above 99, e.g.
        // 120 then 150 sends nothing, 120 then 50 sends.
        if (lastCount != badgeCount && (!(lastCount > 99) || badgeCount <= 99)) {
            // Recorded before sending, so a failed send is still treated as sent and that count is
            // not retried.
            lastCount = badgeCount;
            Intent intent = new Intent("com.oppo.unsettledevent");
            intent.putExtra("pakeageName", componentName.getPackageName());
            intent.putExtra("number", badgeCount);
            intent.putExtra("upgradeNumber", badgeCount);
            // Broadcast only when a receiver resolves the action; otherwise the badge content
            // provider is called instead.
            if (BadgeIntentChecker.canResolve(context, intent)) {
                try {
                    context.sendBroadcast(intent);
                    // Below API 23 a zero or negative count is followed by a second send of -1.
                    if (badgeCount <= 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        Intent clear = (Intent) intent.clone();
                        clear.putExtra("number", -1);
                        clear.putExtra("upgradeNumber", -1);
                        context.sendBroadcast(clear);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    throw new BadgeException(e.getMessage());
                }
            } else {
                try {
                    Bundle extra = new Bundle();
                    extra.putInt("app_badge_count", badgeCount);
                    context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"),
                            "setAppBadgeCount", null, extra);
                    if (badgeCount <= 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        Bundle newExtra = (Bundle) extra.clone();
                        newExtra.putInt("app_badge_count", -1);
                        context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"),
                                "setAppBadgeCount", null, newExtra);
                    }
                } catch (Throwable e) {
                    // The provider's own error is dropped; the message names the unresolved
                    // intent.
                    throw new BadgeException("unable to resolve intent: " + intent.toString());
                }
            }
        }
    }

    @Override
    public List<String> getSupportLaunchers() {
        // The generic launcher package is claimed only when RomUtils reports it.
        if (RomUtils.hasAndroidLauncher()) {
            return Arrays.asList("com.oppo.launcher", "com.android.launcher");
        } else return Collections.singletonList("com.oppo.launcher");
    }
}
