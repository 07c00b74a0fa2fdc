package gsdk.impl.push.DEFAULT;

import android.content.Context;
import android.content.Intent;

/**
 * Part of the replacement of the maker's push library (not served): whether a badge broadcast has a
 * receiver on this device.
 */
public class BadgeIntentChecker {
    public static boolean canResolve(Context context, Intent intent) {
        return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
    }
}
