/*
 * Follows one server-sent push all the way to the game. Bringing up the game's activity triggers
 * the fetch and the notification. The test then replays what Android does on a tap: it starts the
 * click activity from the notification's saved intent, and then the game activity that the click
 * activity launches. The game's callback must receive the push's title, body, open URL and extra
 * string, and one more start of the main activity is expected afterwards.
 */
package com.bytedance.ttgame.module.push;

import static com.bytedance.ttgame.core.SdkTesting.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;
import com.unity3d.player.UnityPlayerActivity;

import gameserver.GameServer;
import gsdk.impl.push.DEFAULT.PushClickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Remote push: the push library started by the push module's boot task, over the server stand-in. */
@RunWith(ServerRunner.class)
public class PushRemoteTest {

    /**
     * A push the game's server sends is fetched when the game comes to the foreground and shown; opening it
     * brings the game up with the push, the game's callback gets its PushInfo, and GameApplication's
     * CustomPushCallback starts config.json's main activity.
     */
    @Test
    public void serverPushIsShownAndOpeningItReachesTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String deviceId = PushTesting.deviceId();
        List<PushInfo> received = new CopyOnWriteArrayList<>();
        ModuleManager.INSTANCE.getService(IPushService.class).addPushCallback(received::add);
        // The last two strings are the open URL and the extra; the PushInfo must carry them back
        // unchanged.
        GameServer.sendPush(deviceId, "Energy full", "Come back and play", "game://energy", "slot=2", false);

        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        Notification shown = PushTesting.waitForNotification(app, "push");
        assertEquals("Energy full", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back and play", shown.extras.getString(Notification.EXTRA_TEXT));

        // The player opens it; Android starts what the notification holds, then what that starts.
        Robolectric.buildActivity(PushClickActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
        // The click activity's only visible effect is the activity it starts; that intent is
        // replayed into the game activity so the push arrives the way a real launch delivers it.
        Intent open = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(UnityPlayerActivity.class, open).setup();
        await(() -> !received.isEmpty());

        PushInfo info = received.get(0);
        assertEquals("Energy full", info.getTitle());
        assertEquals("Come back and play", info.getBody());
        assertEquals("game://energy", info.getOpenUrl());
        assertEquals("slot=2", info.getExtraStr());
        // The earlier getNextStartedActivity call already consumed the click activity's intent, so
        // this is the activity started after the callback ran.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), main.getComponent().getClassName());
    }
}
