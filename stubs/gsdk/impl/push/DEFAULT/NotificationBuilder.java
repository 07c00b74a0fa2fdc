package gsdk.impl.push.DEFAULT;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Part of the replacement of the maker's push library (not served): lets the app build the notification
 * of a message; null lets the library build its own.
 */
public interface NotificationBuilder {
    Notification buildNotification(Context context, int from, PushMessage message, Bitmap bitmap);
}
