package gsdk.impl.push.DEFAULT;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public class EverythingBadger implements LauncherBadger {
    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws BadgeException {
        // A missing context or component is silently ignored rather than reported as
        // BadgeException.
        if (context == null || componentName == null) return;
        // Negative counts are clamped, e.g. -3 is written as 0.
        if (badgeCount < 0) badgeCount = 0;

        ContentValues contentValues = new ContentValues();
        contentValues.put("package_name", componentName.getPackageName());
        contentValues.put("activity_name", componentName.getClassName());
        contentValues.put("count", badgeCount);

        Uri uri = Uri.parse("content://me.everything.badger/apps");
        try {
            context.getContentResolver().insert(uri, contentValues);
        } catch (Throwable e) {
            e.printStackTrace();
            // Any provider failure is rethrown as BadgeException carrying only its message.
            throw new BadgeException(e.getMessage());
        }
    }

    @Override
    public List<String> getSupportLaunchers() {
        return Arrays.asList("me.everything.launcher");
    }
}
