/*
 * A static facade over device registration and AppLogManager. A one-shot latch, released the first
 * time registration reports a usable device id, lets waitDeviceInit block until an id exists or 3
 * s have passed. The id getters return "" rather than null. The user id, events and the id map are
 * passed straight through to the managers.
 */
package gsdk.library.wrapper_applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * This device's ids as device registration knows them ("" until known), a wait for them, the user
 * unique id, and v1-style events for the event log.
 */
public final class AppLogInfo {

    private static final long DEVICE_WAIT_MS = 3000L;
    /**
     * The latch has a count of 1, so it opens once and stays open. Every later wait returns at
     * once.
     */
    private static final CountDownLatch DEVICE_LATCH = new CountDownLatch(1);

    static {
        // The listener is registered when this class is first loaded. An id that arrived earlier
        // is still caught by the check at the top of waitDeviceInit.
        DeviceRegisterManager.addRegisterListener(new DeviceRegisterManager.Listener() {
            @Override
            public void onFlagChanged(boolean flag) {
            }

            @Override
            public void onIdChanged(String deviceId, String installId) {
                // An id that isBadDeviceId rejects does not release the waiters.
                if (!NetworkClient.isBadDeviceId(deviceId)) {
                    DEVICE_LATCH.countDown();
                }
            }

            @Override
            public void onStatusChanged(boolean success, boolean idsPresent) {
            }
        });
    }

    private AppLogInfo() {
    }

    /**
     * The id the register service gave this device, or "".
     */
    public static String getServerDeviceId() {
        String id = DeviceRegister.getServerDeviceId(TeaAgent.getContext());
        return id != null ? id : "";
    }

    public static String getDeviceId() {
        return getServerDeviceId();
    }

    public static String getInstallId() {
        String id = DeviceRegisterManager.getInstallId2();
        return id != null ? id : "";
    }

    /**
     * Puts device_id, install_id, openudid and clientudid into the map.
     */
    public static void fillSsids(Map<String, String> map) {
        DeviceRegisterManager.fillDeviceIds(map);
    }

    /**
     * Waits at most 3 s for a device id; returns at once when there is one.
     */
    public static void waitDeviceInit() {
        if (!NetworkClient.isBadDeviceId(getServerDeviceId())) {
            return;
        }
        try {
            // Returns after the id arrives or after 3000 ms, whichever comes first. The caller has
            // to read the id again, since it may still be missing.
            DEVICE_LATCH.await(DEVICE_WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so that code further up the stack still sees the
            // interrupt.
            Thread.currentThread().interrupt();
        }
    }

    public static void setUserUniqueId(String userUniqueId) {
        // The same user unique id is given to both the event log and device registration, so both
        // send the same value.
        AppLogManager.setUserUniqueId(userUniqueId);
        DeviceRegisterManager.setUserUniqueId(userUniqueId);
    }

    public static void onEvent(Context context, String category, String tag, String label, long value,
            long extValue, JSONObject extJson) {
        AppLogManager.onEvent(context, category, tag, label, value, extValue, extJson);
    }
}
