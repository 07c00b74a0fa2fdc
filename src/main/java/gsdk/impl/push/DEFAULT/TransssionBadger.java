package gsdk.impl.push.DEFAULT;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

/**
 * 传音手机角标Badger
 */
public class TransssionBadger implements LauncherBadger {
    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws BadgeException {
        // No null or range checks here: a negative count is passed through as is, and a null
        // componentName fails inside the try.
        Bundle localBundle = new Bundle();
        try {
            // Package comes from the context, class from componentName.
            localBundle.putString("package", context.getPackageName());
            localBundle.putString("class", componentName.getClassName());
            localBundle.putInt("badgenumber", badgeCount);

            // ContentResolver.call needs API 11, so older devices get BadgeException.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                throw new BadgeException("this device is not support to show badge",new UnsupportedOperationException("this device is not support to show badge"));
            } else {
                context.getContentResolver().call(Uri.parse("content://com.transsion.itel.launcher.unreadprovider"), "change_badge", null, localBundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new BadgeException(e.getMessage(),e);
        }
    }

    @Override
    public List<String> getSupportLaunchers() {
        return Collections.singletonList("com.transsion.itel.launcher");
    }
}
