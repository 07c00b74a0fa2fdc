/*
 * Helpers the push tests use to wait for the SDK's background work and to read the notification
 * manager's active notifications by tag. waitForNotification polls shown until a notification with
 * the tag exists, then returns the first one.
 */
package com.bytedance.ttgame.module.push;

import static com.bytedance.ttgame.core.SdkTesting.await;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import java.util.ArrayList;
import java.util.List;

/** What the push tests share: waiting for the SDK's threads, and reading what it showed. */
final class PushTesting {
    private PushTesting() {
    }

    /** The device id the device register gave, once it has. */
    static String deviceId() throws InterruptedException {
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // The id is filled in asynchronously; returning before it is non-empty would give the
        // tests an empty device id to send pushes to.
        await(() -> !TextUtils.isEmpty(main.getDeviceId()));
        return main.getDeviceId();
    }

    /** The notifications shown now with this tag. */
    static List<Notification> shown(Context context, String tag) {
        List<Notification> found = new ArrayList<>();
        // Only active notifications with an equal tag are kept; untagged ones have a null tag and
        // fail tag.equals, so they are skipped.
        for (StatusBarNotification sbn : context.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (tag.equals(sbn.getTag())) {
                found.add(sbn.getNotification());
            }
        }
        return found;
    }

    static Notification waitForNotification(Context context, String tag) throws InterruptedException {
        await(() -> !shown(context, tag).isEmpty());
        // Reads the list again after the wait, so the returned notification reflects the current
        // state and is the first in the manager's order.
        return shown(context, tag).get(0);
    }
}
