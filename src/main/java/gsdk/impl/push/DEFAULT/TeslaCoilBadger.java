package gsdk.impl.push.DEFAULT;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public class TeslaCoilBadger implements LauncherBadger {
    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws BadgeException {
        // Null arguments return silently; negative counts are stored as 0.
        if (context == null || componentName == null) return;
        if (badgeCount < 0) badgeCount = 0;

        ContentValues contentValues = new ContentValues();
        // Package and class are joined with a slash, e.g. com.example/com.example.Main.
        contentValues.put("tag", componentName.getPackageName() + "/" + componentName.getClassName());
        contentValues.put("count", badgeCount);

        Uri uri = Uri.parse("content://com.teslacoilsw.notifier/unread_count");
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
        return Arrays.asList("com.teslacoilsw.launcher");
    }
}
