package com.bytedance.ttgame.channel.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;

import timber.log.Timber;

/**
 * The device states that the game can ask for or listen to: headset plugged in, battery level and
 * charging, and the screen brightness of an activity's window.
 * <p>
 * One headset listener and one battery listener at a time: registering again replaces the earlier
 * one. A listener is told only when its state changes, on the main thread; the state at
 * registration is not reported (the game asks for it with isHeadsetPlugged / isCharging).
 */
public class Manager {
    private static final String TAG = "gsdk_device_state";

    private static StateReceiver headsetReceiver;
    private static StateReceiver batteryReceiver;

    /** A wired or USB headset, or Bluetooth audio, is connected. */
    public static boolean isHeadsetPlugged(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            for (AudioDeviceInfo device : audio.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                switch (device.getType()) {
                    case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                    case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                    case AudioDeviceInfo.TYPE_USB_HEADSET:
                    case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                    case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                        return true;
                    default:
                        break;
                }
            }
            return false;
        }
        return audio.isWiredHeadsetOn() || audio.isBluetoothA2dpOn();
    }

    public static synchronized void headsetRegisterReceiver(Context context, StateChangedCallback callback) {
        headsetUnregisterReceiver(context);
        if (callback == null) {
            return;
        }
        Context app = context.getApplicationContext();
        headsetReceiver = new StateReceiver(callback, isHeadsetPlugged(app)) {
            @Override
            boolean stateOf(Context ctx, Intent intent) {
                return intent.getIntExtra("state", 0) == 1 || isHeadsetPlugged(ctx);
            }
        };
        app.registerReceiver(headsetReceiver, new IntentFilter(AudioManager.ACTION_HEADSET_PLUG));
    }

    public static synchronized void headsetUnregisterReceiver(Context context) {
        if (headsetReceiver != null) {
            unregister(context, headsetReceiver);
            headsetReceiver = null;
        }
    }

    /** Whether the battery is charging or full while plugged in. */
    public static boolean isCharging(Context context) {
        Intent battery = batteryStatus(context);
        if (battery == null) {
            return false;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /** The battery level in percent (0-100); -1 when it is not known. */
    public static double getBatteryLevel(Context context) {
        Intent battery = batteryStatus(context);
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return -1;
        }
        return level * 100.0 / scale;
    }

    /** The listener is told when charging starts or stops. */
    public static synchronized void batteryRegisterReceiver(Context context, StateChangedCallback callback) {
        batteryUnregisterReceiver(context);
        if (callback == null) {
            return;
        }
        Context app = context.getApplicationContext();
        batteryReceiver = new StateReceiver(callback, isCharging(app)) {
            @Override
            boolean stateOf(Context ctx, Intent intent) {
                if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                    return true;
                }
                if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                    return false;
                }
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        app.registerReceiver(batteryReceiver, filter);
    }

    public static synchronized void batteryUnregisterReceiver(Context context) {
        if (batteryReceiver != null) {
            unregister(context, batteryReceiver);
            batteryReceiver = null;
        }
    }

    /**
     * The brightness of the activity's window, 0-1. A window that follows the system setting gives
     * the system's brightness.
     */
    public static float getScreenBrightness(Activity activity) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        if (brightness >= 0) {
            return brightness;
        }
        try {
            int system = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            return Math.min(1f, Math.max(0f, system / 255f));
        } catch (Settings.SettingNotFoundException e) {
            return 0.5f;
        }
    }

    /**
     * Sets the brightness of the activity's window, 0-1 (clamped); a negative value lets the window
     * follow the system setting again. The system setting itself is not changed.
     */
    public static void setScreenBrightness(final Activity activity, final float brightness) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.screenBrightness = brightness < 0
                        ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                        : Math.min(1f, brightness);
                activity.getWindow().setAttributes(params);
            }
        });
    }

    private static Intent batteryStatus(Context context) {
        // ACTION_BATTERY_CHANGED is sticky: registering no receiver returns its last broadcast.
        return context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private static void unregister(Context context, BroadcastReceiver receiver) {
        try {
            context.getApplicationContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Timber.tag(TAG).w("receiver was not registered");
        }
    }

    /** Tells its callback each change of one boolean state read from the broadcasts it gets. */
    private abstract static class StateReceiver extends BroadcastReceiver {
        private final StateChangedCallback callback;
        private boolean state;

        StateReceiver(StateChangedCallback callback, boolean initial) {
            this.callback = callback;
            this.state = initial;
        }

        abstract boolean stateOf(Context context, Intent intent);

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean now = stateOf(context, intent);
            if (now != state) {
                state = now;
                callback.onStateChanged(now);
            }
        }
    }
}
