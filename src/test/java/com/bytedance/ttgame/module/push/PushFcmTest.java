/*
 * Drives the app's FCM messaging service directly with the intents FCM would send, and checks both
 * the token hand-off and message handling. deliver finds the service class the manifest registers
 * for the messaging-event action and runs it through Robolectric's service controller, so the
 * tests never name that class. message builds a data-message intent carrying the fields the
 * service reads. Token results are checked both in local shared preferences and in what GameServer
 * holds for the device.
 */
package com.bytedance.ttgame.module.push;

import static com.bytedance.ttgame.core.SdkTesting.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;
import com.google.firebase.messaging.FirebaseMessagingService;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What FCM delivers to the manifest's messaging service. */
@RunWith(ServerRunner.class)
public class PushFcmTest {

    /**
     * The token FCM makes at the start reaches the push server through PushFirebaseMessagingService; a new FCM
     * token goes the same way, to AppsFlyer (its uninstall token) and on to the push server.
     */
    @Test
    public void newTokenGoesToAppsFlyerAndThePushServer() throws Exception {
        String deviceId = PushTesting.deviceId();
        SharedPreferences fcm = RuntimeEnvironment.getApplication().getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
        // First waits until the start-up token is stored and matches the server's record for the
        // device, so the later check for the new token does not race the first registration.
        await(() -> fcm.contains("token") && fcm.getString("token", "").equals(GameServer.pushTokens(deviceId).get("fcm")));

        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "fcm-token-1"));

        // This is checked without waiting, so the uninstall token must already be written when
        // startCommand returns; only the server upload is awaited.
        assertEquals("fcm-token-1", RuntimeEnvironment.getApplication()
                .getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).getString("uninstall_token", null));
        await(() -> "fcm-token-1".equals(GameServer.pushTokens(deviceId).get("fcm")));
    }

    /**
     * A message FCM delivers is shown (the game's listener lets the library show it); a pass-through one goes to
     * the game's callback and is not shown.
     */
    @Test
    public void fcmMessageIsShownAndPassThroughGoesToTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<PushInfo> received = new CopyOnWriteArrayList<>();
        // received is a CopyOnWriteArrayList because the callback may run on an SDK thread while
        // the test thread reads the list.
        ModuleManager.INSTANCE.getService(IPushService.class).addPushCallback(received::add);

        deliver(message("101", "Gift", "A gift waits", "0"));
        Notification shown = PushTesting.waitForNotification(app, "push");
        assertEquals("Gift", shown.extras.getString(Notification.EXTRA_TITLE));

        // pass_through "1" marks the data-only message; the "0" message above produced a
        // notification.
        deliver(message("102", "Sync", "data", "1"));
        await(() -> !received.isEmpty());
        assertEquals("Sync", received.get(0).getTitle());
        // Still one notification, so the pass-through message added none. The callback also ran
        // only once, for "Sync", so the shown message never reached the game's callback.
        assertEquals(1, PushTesting.shown(app, "push").size());
        assertEquals(1, received.size());
    }

    private static Intent message(String id, String title, String text, String passThrough) {
        // Every value is a string extra, the form a data payload takes in the messaging intent;
        // the id is reused, with a prefix, as google.message_id.
        return new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("google.message_id", "fcm-" + id)
                .putExtra("id", id).putExtra("title", title).putExtra("text", text)
                .putExtra("pass_through", passThrough);
    }

    /** FCM's part: starts the messaging service that the manifest declares for its action, with the intent. */
    private static void deliver(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolution is by action within this package, so whichever service the manifest binds to
        // the action is the one started.
        ResolveInfo service = app.getPackageManager().resolveService(
                new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.getPackageName()), 0);
        Class<? extends Service> type = Class.forName(service.serviceInfo.name).asSubclass(Service.class);
        // create followed by startCommand runs a started service's lifecycle; flags 0 and start id
        // 1 are the values for a first start.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }
}
