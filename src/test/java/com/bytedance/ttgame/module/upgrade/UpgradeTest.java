/*
 * Drives upgrade checks against a server whose latest version each test sets, mostly through the
 * Unity tunnel call checkUpgrade, and checks both the reply sent to UnityPlayer and the dialog
 * that the SDK shows. setUp builds a fresh activity, makes it UnityPlayer's current activity and
 * offers version 9.9.9. tearDown dismisses any UpgradeDialog still registered and clears the offer
 * and any stalled checks, so one test's state does not reach the next. Two tests call
 * IUpgradeService directly with a custom dialog and callback, and restore both in finally blocks
 * because the service is shared through ModuleManager.
 */
package com.bytedance.ttgame.module.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;
import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;
import com.bytedance.ttgame.module.upgrade.impl.R;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(ServerRunner.class)
public class UpgradeTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Store intents are later read from this activity's started activities, so it must be the
        // one UnityPlayer hands to the SDK.
        UnityPlayer.currentActivity = activity;
        GameServer.setLatestVersion("9.9.9", "https://dl.example/game.apk", "Bug fixes.", false);
    }

    @After
    public void tearDown() {
        // The SDK's dialog outlives Robolectric's reset of the test's activity: close it as the activity's end would.
        for (UpgradeDialog dialog : new java.util.ArrayList<>(UpgradeDialog.getInstances().values())) {
            dialog.dismiss();
        }
        GameServer.setLatestVersion(null, null, null, false);
        // Zero ends any stalling left behind by the retry test.
        GameServer.stallUpgradeChecks(0);
    }

    private static void idleFor(long millis) throws InterruptedException {
        // Runs the main looper every 20 ms until the wall-clock time is up. There is no condition,
        // so it never ends early.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The Unity replies with this callback id, waiting (bounded) for at least count of them. */
    private static List<JSONObject> replies(String callbackId, int count, long waitMillis) throws Exception {
        // Every round rebuilds the list from all sent messages, so it holds each reply with this
        // id seen so far. If fewer than count arrive before the deadline, the shorter list is
        // returned, and a get(0) on an empty one fails the test.
        long end = System.currentTimeMillis() + waitMillis;
        List<JSONObject> found = new CopyOnWriteArrayList<>();
        // The do-while scans at least once, even when waitMillis is zero or already spent.
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            found.clear();
            for (String message : UnityPlayer.sentMessages) {
                JSONObject reply = new JSONObject(message.substring(message.indexOf('{')));
                if (callbackId.equals(reply.optString("callbackId"))) {
                    found.add(reply.getJSONObject("data"));
                }
            }
            if (found.size() >= count) {
                return found;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return found;
    }

    private static void checkUpgrade(boolean withUI, String callbackId) {
        GBridgeManager.call("tunnel_unity", "{\"callName\":\"checkUpgrade\",\"callbackId\":\"" + callbackId
                + "\",\"data\":{\"withUI\":" + withUI + "}}");
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog still returns the last dialog after it closes, so only one that is
        // showing counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** With UI: the reply carries the offer and the SDK's dialog opens; its update button opens the store. */
    @Test
    public void checkUpgradeWithUIShowsDefaultDialog() throws Exception {
        checkUpgrade(true, "up1");

        JSONObject reply = replies("up1", 1, 5000).get(0);
        assertTrue(reply.getBoolean("needUpgrade"));
        assertEquals("9.9.9", reply.getString("targetVersion"));
        assertFalse(reply.getBoolean("isForceUpgrade"));
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof UpgradeDialog);
        // The dialog's text is the release notes offered in setUp.
        assertEquals("Bug fixes.", ((TextView) dialog.findViewById(R.id.gsdk_upgrade_content)).getText().toString());

        dialog.findViewById(R.id.gsdk_upgrade_confirm).performClick();

        assertFalse(dialog.isShowing());
        // The store intent targets the store package with a details link for this app's own
        // package name, not the download URL offered in setUp.
        Intent store = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                store.getDataString());
    }

    /** A forced upgrade's dialog has no cancel button and can not be cancelled. */
    @Test
    public void forcedUpgradeDialogCanNotBeDeclined() throws Exception {
        GameServer.setLatestVersion("9.9.9", "https://dl.example/game.apk", "Required.", true);
        checkUpgrade(true, "up2");

        assertTrue(replies("up2", 1, 5000).get(0).getBoolean("isForceUpgrade"));
        Dialog dialog = shownDialog();
        assertNotNull(dialog);
        // A forced offer hides the cancel button entirely (GONE), and pressing confirm then leaves
        // the dialog open.
        assertEquals(View.GONE, dialog.findViewById(R.id.gsdk_upgrade_cancel).getVisibility());
        dialog.findViewById(R.id.gsdk_upgrade_confirm).performClick();
        assertTrue(dialog.isShowing());
    }

    /** Without UI no dialog opens; a later check with UI opens the SDK's dialog again. */
    @Test
    public void checkWithoutUIDoesNotHideLaterDefaultDialog() throws Exception {
        // The first check runs without UI. The second check, made after it, must still show a
        // dialog, so the first check leaves nothing behind that suppresses it.
        checkUpgrade(false, "up3");
        assertTrue(replies("up3", 1, 5000).get(0).getBoolean("needUpgrade"));
        assertNull(shownDialog());

        checkUpgrade(true, "up4");
        assertTrue(replies("up4", 1, 5000).get(0).getBoolean("needUpgrade"));
        assertNotNull(shownDialog());
    }

    /** No newer version: the reply is needUpgrade false with -380002. */
    @Test
    public void noUpdateIsReported() throws Exception {
        // With no version offered, the server has nothing newer than the installed app.
        GameServer.setLatestVersion(null, null, null, false);
        checkUpgrade(true, "up5");

        JSONObject reply = replies("up5", 1, 5000).get(0);
        assertFalse(reply.getBoolean("needUpgrade"));
        assertEquals(-380002, reply.getInt("code"));
        assertNull(shownDialog());
    }

    /** The game's own dialog gets the offer; it starts the upgrade (the store opens) or cancels it. */
    @Test
    public void customDialogStartsAndCancels() throws Exception {
        IUpgradeService service = ModuleManager.INSTANCE.getService(IUpgradeService.class);
        List<UpgradeCheckResult> shown = new CopyOnWriteArrayList<>();
        // Clearing the callback first keeps one left over from another test from hearing this
        // check.
        service.setUpgradeCallBack(null);
        service.setCustomDialog(new ICustomDialogUI() {
            @Override
            public void customDialog(UpgradeCheckResult result) {
                shown.add(result);
            }

            @Override
            public void downloadUpdate(long curBytes, long totalBytes, int downloadStatus) {
            }
        });
        try {
            service.tryForceUpgrade(activity);
            // Waits up to 250 rounds of 20 ms, about five seconds, for customDialog. shown.get(0)
            // then fails if nothing came.
            for (int i = 0; i < 250 && shown.isEmpty(); i++) {
                idleFor(20);
            }
            assertEquals("https://dl.example/game.apk", shown.get(0).getUrl());
            // With a custom dialog set, the SDK's own dialog must not open.
            assertNull(shownDialog());

            // Starting the upgrade opens the store from the given activity. cancelUpgrade then
            // ends the offer, so no state is left for the next test.
            service.startForceUpgrade(activity);
            assertEquals("com.android.vending", Shadows.shadowOf(activity).getNextStartedActivity().getPackage());
            service.cancelUpgrade();
        } finally {
            service.setCustomDialog(null);
        }
    }

    /**
     * A check that times out is sent again; the game hears only the final outcome, once, and not a failure
     * for the try that timed out.
     */
    @Test
    public void timedOutCheckIsRetriedAndAnsweredOnce() throws Exception {
        IUpgradeService service = ModuleManager.INSTANCE.getService(IUpgradeService.class);
        List<Object> answers = new CopyOnWriteArrayList<>();
        // One check is stalled, so the first try times out and the retry is the one that answers.
        GameServer.stallUpgradeChecks(1);
        // A custom dialog that does nothing takes the place of the SDK's dialog, so no dialog is
        // left to dismiss.
        service.setCustomDialog(new ICustomDialogUI() {
            @Override
            public void customDialog(UpgradeCheckResult result) {
            }

            @Override
            public void downloadUpdate(long curBytes, long totalBytes, int downloadStatus) {
            }
        });
        service.setUpgradeCallBack(new IUpgradeCallBack() {
            @Override
            public void onUpgradeSuccess() {
            }

            @Override
            public void onUpgradeSuccess(UpgradeCheckResult result) {
                answers.add(result);
            }

            @Override
            public void onUpgradeFailed(GSDKError error) {
                answers.add(error);
            }
        });
        try {
            service.tryForceUpgrade(activity);
            // Up to 600 rounds of 20 ms, about twelve seconds, leaves room for the stalled try to
            // time out and the retry to finish.
            for (int i = 0; i < 600 && answers.isEmpty(); i++) {
                idleFor(20);
            }
            // The extra 300 ms gives a second, late answer time to arrive before the count is
            // checked.
            idleFor(300);
            assertEquals(1, answers.size());
            assertTrue(answers.get(0) instanceof UpgradeCheckResult);
        } finally {
            service.setCustomDialog(null);
            service.setUpgradeCallBack(null);
        }
    }
}
