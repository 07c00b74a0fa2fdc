package com.bytedance.ttgame.module.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the push tests share: waiting for the SDK's threads, and reading what it showed. */
final class PushTesting {
    private PushTesting() {
    }

    /** Idles the main looper until the condition holds (at most 15 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** The device id the device register gave, once it has. */
    static String deviceId() throws InterruptedException {
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        waitFor(() -> !TextUtils.isEmpty(main.getDeviceId()));
        return main.getDeviceId();
    }

    /** The notifications shown now with this tag. */
    static List<Notification> shown(Context context, String tag) {
        List<Notification> found = new ArrayList<>();
        for (StatusBarNotification sbn : context.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (tag.equals(sbn.getTag())) {
                found.add(sbn.getNotification());
            }
        }
        return found;
    }

    static Notification waitForNotification(Context context, String tag) throws InterruptedException {
        waitFor(() -> !shown(context, tag).isEmpty());
        return shown(context, tag).get(0);
    }
}
