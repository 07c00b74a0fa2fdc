package gsdk.library.wrapper_applog;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import gsdk.library.wrapper_utility.Logger;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Device registration: keeps this device's ids, asks the register service for them and tells
 * RequestBus's listeners. Rounds run one at a time on the "DeviceRegister" thread (or on the
 * caller's when the handler is not async). A failed round is tried again after 2, 4 and 8 s;
 * after the last failure the listeners hear of it, and the next foreground tries once more.
 * Getters: getDeviceId(), getInstallId(), getOpenUdid(), getClientUdid().
 */
final class RegisterEngine {

    private static final String TAG = "DeviceRegister";
    private static final long[] RETRY_DELAYS_MS = {2000L, 4000L, 8000L};
    private final Context context;
    private final Handler handler;
    private final AtomicBoolean running = new AtomicBoolean();
    private volatile boolean flag;
    private volatile String deviceId = "";
    private volatile String installId = "";
    private volatile String userProfile;
    private volatile JSONObject cachedHeader;
    private volatile boolean lastRoundFailed;

    /**
     * flag starts as the debug switch: while on, each round is logged.
     */
    RegisterEngine(Context context, boolean flag) {
        this.context = context;
        this.flag = flag;
        HandlerThread thread = new HandlerThread("DeviceRegister");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    /**
     * Start: stored ids are announced at once, then a round runs unless the throttle is on and ids
     * are already stored, or this is not the main process.
     */
    void start() {
        deviceId = LocalStore.getDeviceId(context);
        installId = LocalStore.getInstallId(context);
        boolean stored = !NetworkClient.isBadDeviceId(deviceId) && !TextUtils.isEmpty(installId);
        if (flag) {
            Logger.debug(TAG, "start, stored ids: " + stored + ", from activity: " + FilterConfig.isFromActivity());
        }
        if (stored) {
            String did = deviceId;
            String iid = installId;
            handler.post(() -> RequestBus.notifyIdChanged(did, iid));
        }
        if (!SdkEnvironment.isMainProcess() || stored && RegisterThrottle.enabled) {
            return;
        }
        startRegister();
    }

    /**
     * Starts a round now unless one is running.
     */
    void startRegister() {
        startRound(false, 0L, null);
    }

    /**
     * updateDeviceInfo: the header is built afresh and sent again.
     */
    void updateDeviceInfo() {
        clearCachedHeader();
        startRegister();
    }

    /**
     * Drops the built header, so the next round reads the device and app values again.
     */
    void clearCachedHeader() {
        cachedHeader = null;
    }

    void setFlagWithRefresh(boolean value) {
        flag = value;
        RequestBus.notifyFlagChanged(value);
        updateDeviceInfo();
    }

    /**
     * Like setFlagWithRefresh(boolean), and callback hears within timeout ms whether the round brought ids.
     */
    void setFlagWithCallback(boolean value, long timeout, TimedCallback callback) {
        flag = value;
        RequestBus.notifyFlagChanged(value);
        refresh(timeout, callback);
    }

    /**
     * A round with a fresh header even if one is running; callback hears within timeout ms whether
     * it brought ids.
     */
    void refresh(long timeout, TimedCallback callback) {
        clearCachedHeader();
        startRound(true, timeout, callback);
    }

    /**
     * The profile goes with the next requests; a round is started for it.
     */
    void setUserProfile(Context ctx, String profile) {
        userProfile = profile;
        updateDeviceInfo();
    }

    String getDeviceId() {
        return deviceId;
    }

    String getInstallId() {
        return installId;
    }

    String getOpenUdid() {
        return LocalStore.getOpenUdid();
    }

    String getClientUdid() {
        return LocalStore.getClientUdid();
    }

    boolean lastRoundFailed() {
        return lastRoundFailed;
    }

    void clearIds() {
        deviceId = "";
        installId = "";
        clearCachedHeader();
    }

    private void startRound(boolean force, long timeout, TimedCallback callback) {
        if (DeviceRegister.isRegisterDisabled()) {
            if (callback != null) {
                callback.onDone(false);
            }
            return;
        }
        AtomicBoolean answered = new AtomicBoolean();
        if (callback != null && timeout > 0L) {
            handler.postDelayed(() -> {
                if (answered.compareAndSet(false, true)) {
                    callback.onDone(false);
                }
            }, timeout);
        }
        Runnable round = () -> runRound(0, ok -> {
            if (callback != null && answered.compareAndSet(false, true)) {
                callback.onDone(ok);
            }
        });
        if (!force && !running.compareAndSet(false, true)) {
            return;
        }
        if (force) {
            running.set(true);
        }
        if (RegisterManager.getHandler(context).isAsync()) {
            handler.post(round);
        } else {
            round.run();
        }
    }

    /**
     * One attempt; on failure the next one is scheduled on the engine's thread. done hears the
     * round's outcome: true at the first success, false after the last failure.
     */
    private void runRound(int attempt, TimedCallback done) {
        RequestBus.notifySession(sessionId());
        boolean hadIds = !NetworkClient.isBadDeviceId(deviceId) && !TextUtils.isEmpty(installId);
        boolean registered = false;
        try {
            RegisterResult result = RegisterManager.getHandler(context).register(buildHeader());
            if (result != null && result.isValid()) {
                boolean changed = !result.deviceId.equals(deviceId) || !result.installId.equals(installId);
                deviceId = result.deviceId;
                installId = result.installId;
                LocalStore.saveIds(context, deviceId, installId, result.deviceToken);
                RegisterManager.saveToAccount(context, deviceId, installId);
                lastRoundFailed = false;
                running.set(false);
                Logger.info(TAG, "registered, did " + deviceId + ", iid " + installId);
                reportEvent(true, attempt, null);
                RequestBus.notifyIdChanged(deviceId, installId);
                RequestBus.notifyRegisterFinished(true, true, changed, attempt > 0);
                registered = true;
            } else {
                reportEvent(false, attempt, "no ids in reply");
            }
        } catch (Exception e) {
            Logger.warn(TAG, "register round " + attempt + " failed: " + e);
            reportEvent(false, attempt, String.valueOf(e));
        }
        if (registered) {
            done.onDone(true);
            return;
        }
        if (attempt < RETRY_DELAYS_MS.length) {
            handler.postDelayed(() -> runRound(attempt + 1, done), RETRY_DELAYS_MS[attempt]);
            return;
        }
        lastRoundFailed = true;
        running.set(false);
        RequestBus.notifyRegisterFinished(false, hadIds, false, attempt > 0);
        done.onDone(false);
    }

    private String sessionId() {
        StringProvider provider = DeviceRegisterManager.getSessionProvider();
        return provider != null ? provider.provide(context) : null;
    }

    private void reportEvent(boolean success, int attempt, String error) {
        try {
            JSONObject params = new JSONObject();
            params.put("success", success ? 1 : 0);
            params.put("retry", attempt);
            if (error != null) {
                params.put("error", error);
            }
            RequestBus.notifyEvent("device_register_result", params);
        } catch (Exception e) {
        }
    }

    /**
     * The header: app and device values, the ids known so far, the user-side values and the host's
     * additions; limited to FilterConfig's keys (plus the ids) when those are set.
     */
    private JSONObject buildHeader() throws Exception {
        JSONObject base = cachedHeader;
        if (base == null) {
            base = new JSONObject();
            HeaderHelper.fillHeader(context, base, DeviceRegister.isChildMode());
            cachedHeader = base;
        }
        JSONObject header = new JSONObject(base.toString());
        if (!DeviceRegister.isChildMode()) {
            header.put("openudid", getOpenUdid());
        }
        header.put("clientudid", getClientUdid());
        if (!NetworkClient.isBadDeviceId(deviceId)) {
            header.put("device_id", deviceId);
        }
        if (!TextUtils.isEmpty(installId)) {
            header.put("install_id", installId);
        }
        String customDeviceId = DeviceRegisterManager.getCustomDeviceId();
        if (!TextUtils.isEmpty(customDeviceId)) {
            header.put("custom_device_id", customDeviceId);
        }
        if (!TextUtils.isEmpty(userProfile)) {
            header.put("user_profile", userProfile);
        }
        ParamStore.fill(header);
        RequestBus.applyHostValues(header);
        String[] keys = FilterConfig.getInclusions();
        if (keys != null) {
            JSONObject limited = new JSONObject(header, keys);
            for (String id : new String[]{"openudid", "clientudid", "device_id", "install_id"}) {
                if (header.has(id)) {
                    limited.put(id, header.get(id));
                }
            }
            header = limited;
        }
        return header;
    }
}
