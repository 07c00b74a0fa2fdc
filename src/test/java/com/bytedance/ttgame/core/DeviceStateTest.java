/*
 * Drives Rocket's headset, battery and brightness calls with broadcasts sent inside the test app,
 * then checks what the listeners hear and what the getters return. Each listener appends its calls
 * to a list, and the lists are compared at the end, so a missing or extra call shows up as a
 * different list. send() delivers a broadcast and then runs the main looper, so receivers act
 * before the next step.
 */
package com.bytedance.ttgame.core;

import static com.bytedance.ttgame.core.SdkTesting.initialized;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The device states the game asks for or listens to: headset, battery and charging, screen brightness. */
@RunWith(ServerRunner.class)
public class DeviceStateTest {

    /**
     * Receivers run on the main looper. Idling it for 10 ms delivers the broadcast before the test
     * goes on, which keeps the order of calls the assertions rely on.
     */
    private static void send(GameApplication app, Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /**
     * A headset plug broadcast: state 1 means plugged in, 0 means unplugged.
     */
    private static Intent headset(int state) {
        return new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", state);
    }

    /**
     * A headset listener is told each change only; a new listener replaces the old; after unregistering none is told.
     * Bluetooth audio counts as a headset.
     */
    @Test
    public void headsetChangesReachTheListener() throws Exception {
        GameApplication app = initialized();
        // With no output devices the headset reads as unplugged, so the first listener starts from
        // false.
        assertFalse(Rocket.getInstance().isHeadsetPlugged(app));
        List<Boolean> first = new ArrayList<>();
        List<Boolean> second = new ArrayList<>();
        Rocket.getInstance().headsetRegisterReceiver(app, first::add);
        // Trace for first: 0 matches its state and is not told, the first 1 is told as true, and
        // the repeated 1 is not told.
        send(app, headset(0));
        send(app, headset(1));
        send(app, headset(1));
        // Registering again replaces first. The second listener starts from the queried state,
        // still unplugged, so the next 1 is a change for it alone.
        Rocket.getInstance().headsetRegisterReceiver(app, second::add);
        send(app, headset(1));
        Rocket.getInstance().headsetUnregisterReceiver(app);
        // Sent after unregistering, this unplug reaches neither list.
        send(app, headset(0));
        assertEquals(List.of(true), first);
        assertEquals(List.of(true), second);

        // With Bluetooth audio on, the sticky "no wired headset" broadcast is no unplug.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Bluetooth A2DP output counts as a plugged headset.
        shadowOf(audio).setOutputDevices(List.of(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build()));
        // Because it is sticky, this broadcast is delivered to the next receiver as it registers,
        // in addition to the one sent afterwards.
        app.sendStickyBroadcast(headset(0));
        List<Boolean> third = new ArrayList<>();
        Rocket.getInstance().headsetRegisterReceiver(app, third::add);
        send(app, headset(0));
        Rocket.getInstance().headsetUnregisterReceiver(app);
        // Neither state-0 broadcast may read as an unplug while Bluetooth audio is on, so third
        // must stay empty.
        assertEquals(List.of(), third);
    }

    /** Level and charging come from the battery's sticky broadcast; the listener hears plugging in and out. */
    @Test
    public void batteryLevelAndCharging() throws Exception {
        GameApplication app = initialized();
        // No battery broadcast has been stored yet, so the level is unknown.
        assertEquals(-1.0, Rocket.getInstance().getBatteryLevel(app), 0);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // 30 * 100.0 / 200 = 15 percent, and the discharging status makes charging false.
        assertEquals(15.0, Rocket.getInstance().getBatteryLevel(app), 1e-9);
        assertFalse(Rocket.getInstance().isCharging(app));
        List<Boolean> changes = new ArrayList<>();
        // The listener starts from not charging: connecting power gives true, and disconnecting
        // gives false.
        Rocket.getInstance().batteryRegisterReceiver(app, changes::add);
        send(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        send(app, new Intent(Intent.ACTION_POWER_DISCONNECTED));
        Rocket.getInstance().batteryUnregisterReceiver(app);
        // This one comes after unregistering and is not heard, so the list stays true, false.
        send(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(List.of(true, false), changes);
    }

    /** The window's brightness is set and read back; a negative one follows the system setting again. */
    @Test
    public void screenBrightness() throws Exception {
        initialized();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 51 / 255 = 0.2, the value a window that follows the system should report.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        Rocket.getInstance().setScreenBrightness(activity, 0.3f);
        assertEquals(0.3f, Rocket.getInstance().getScreenBrightness(activity), 1e-6);
        // 2 is clamped to the maximum of 1.
        Rocket.getInstance().setScreenBrightness(activity, 2f);
        assertEquals(1f, Rocket.getInstance().getScreenBrightness(activity), 1e-6);
        // A negative value hands brightness back to the system setting, which reads as 0.2.
        Rocket.getInstance().setScreenBrightness(activity, -1f);
        assertEquals(0.2f, Rocket.getInstance().getScreenBrightness(activity), 1e-6);
    }
}
