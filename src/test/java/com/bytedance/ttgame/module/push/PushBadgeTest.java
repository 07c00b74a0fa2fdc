/*
 * Checks that pushes arriving while the game is paused become an unread count on the home
 * launcher's badge, and that the count is reset when the game resumes. The test registers a home
 * activity with the shadow package manager so the SDK can find a launcher. It then sends two
 * pushes through GameServer and waits until both are shown. Finally it pauses, advances the clock
 * and resumes, reading each badge value back from the inserts the content resolver recorded.
 */
package com.bytedance.ttgame.module.push;

import static com.bytedance.ttgame.core.SdkTesting.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.bytedance.ttgame.host.ServerRunner;
import com.unity3d.player.UnityPlayerActivity;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The launcher's red badge: RedBadgeCallback, BadgeDispatcher and the badger of the device's launcher. */
@RunWith(ServerRunner.class)
public class PushBadgeTest {
    /**
     * Inserts to exactly this URI string carry the badge count; lastBadge compares the whole
     * string, so an insert to any other authority or path is never counted.
     */
    private static final String TESLA_COIL_COUNT = "content://com.teslacoilsw.notifier/unread_count";

    /**
     * With the game in the background for the badge's waiting time (30 s), the unread count of the pushes it got
     * goes to the launcher's badge; back in the foreground the badge is cleared.
     */
    @Test
    public void unreadCountIsShownInTheBackgroundAndClearedInTheForeground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName launcher = new ComponentName("com.teslacoilsw.launcher", "com.teslacoilsw.launcher.NovaLauncher");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(launcher);
        // The launcher needs both the activity and a MAIN filter with the HOME and DEFAULT
        // categories, so that resolving the home intent returns it; with the activity alone, no
        // home activity would resolve.
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(launcher, home);
        String deviceId = PushTesting.deviceId();
        GameServer.sendPush(deviceId, "A", "first", null, null, false);
        GameServer.sendPush(deviceId, "B", "second", null, null, false);

        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Both pushes must be shown before the pause; otherwise the count taken after the wait
        // could be below 2.
        await(() -> PushTesting.shown(app, "push").size() == 2);
        game.pause();
        // Advances the shadowed clock instead of sleeping, so the 30 s badge delay passes at once;
        // the await below then gives the SDK's threads time to post the insert.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        await(() -> lastBadge(app) == 2);

        game.resume();
        await(() -> lastBadge(app) == 0);
    }

    private static int lastBadge(Application app) {
        // -1 means no insert to the count URI was recorded. The loop keeps overwriting, so the
        // result is the last insert's count: inserts of 2 and then 0 give 0.
        int count = -1;
        for (ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
            if (insert.getUri().toString().equals(TESLA_COIL_COUNT)) {
                count = insert.getContentValues().getAsInteger("count");
            }
        }
        return count;
    }
}
