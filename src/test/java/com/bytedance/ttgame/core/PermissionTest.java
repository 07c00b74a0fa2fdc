/*
 * Exercises Rocket.requestPermission against Robolectric's shadow activity, which records what was
 * asked of the system and with which request code. Answers go back through
 * Rocket.dispatchPermissionResult. The shared listener appends each callback's three arguments to
 * answers, so the list's size counts callbacks and each entry can be inspected by index. A request
 * whose permissions are all granted answers at once. Otherwise only the missing ones are asked,
 * and the answer waits for a result carrying that request's code.
 */
package com.bytedance.ttgame.core;

import static com.bytedance.ttgame.core.SdkTesting.initialized;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Runtime permissions asked through Rocket and answered through dispatchPermissionResult. */
@RunWith(ServerRunner.class)
public class PermissionTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    /** The answers the listener got: granted-for-all, then each permission's result. */
    private final List<Object[]> answers = new ArrayList<>();
    /**
     * Each entry is {all granted, permissions, per-permission results}; index 2 is cast to int[]
     * where results are checked.
     */
    private final IPermissionReqListener listener = (all, permissions, results) ->
            answers.add(new Object[]{all, permissions, results});

    /**
     * Granted permissions are answered at once; missing ones are asked of the system, and the system's answer for
     * the request's code completes it, with the earlier grants kept.
     */
    @Test
    public void missingPermissionsAreAskedAndAnswered() throws Exception {
        initialized();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted through the application's shadow, so the permission check passes without asking
        // the system.
        shadowOf(activity.getApplication()).grantPermissions(AUDIO);
        Rocket.getInstance().requestPermission(activity, new String[]{AUDIO}, listener);
        // One answer at once, before anything is dispatched.
        assertEquals(1, answers.size());
        assertEquals(true, answers.get(0)[0]);

        Rocket.getInstance().requestPermission(activity, new String[]{AUDIO, CAMERA}, listener);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Only CAMERA is asked, because AUDIO is already granted.
        assertArrayEquals(new String[]{CAMERA}, asked.requestedPermissions);
        // Still one answer: the mixed request stays pending until its code's result arrives.
        assertEquals(1, answers.size());
        Rocket.getInstance().dispatchPermissionResult(activity, asked.requestCode, new String[]{CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, answers.size());
        assertEquals(true, answers.get(1)[0]);
        // The results cover both permissions, with AUDIO's earlier grant first, though only CAMERA
        // was in the dispatched arrays.
        assertArrayEquals(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED},
                (int[]) answers.get(1)[2]);
    }

    /** A refusal or a cancelled request answers not granted; answers to codes not the SDK's are ignored. */
    @Test
    public void refusalCancelAndForeignCodes() throws Exception {
        initialized();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rocket.getInstance().requestPermission(activity, new String[]{CAMERA}, listener);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        // This relies on the SDK's request code differing from 1, so this grant belongs to someone
        // else and is ignored.
        Rocket.getInstance().dispatchPermissionResult(activity, 1, new String[]{CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(answers.isEmpty());
        Rocket.getInstance().dispatchPermissionResult(activity, code, new String[]{CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial completes the request with false for all granted.
        assertEquals(false, answers.get(0)[0]);
        // The same code again is no longer pending.
        Rocket.getInstance().dispatchPermissionResult(activity, code, new String[]{CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, answers.size());

        Rocket.getInstance().requestPermission(activity, new String[]{CAMERA}, listener);
        int cancelled = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Empty arrays, as Android delivers for an interrupted request, answer DENIED for each
        // permission that was asked.
        Rocket.getInstance().dispatchPermissionResult(activity, cancelled, new String[0], new int[0]);
        assertEquals(false, answers.get(1)[0]);
        assertArrayEquals(new int[]{PackageManager.PERMISSION_DENIED}, (int[]) answers.get(1)[2]);
    }
}
