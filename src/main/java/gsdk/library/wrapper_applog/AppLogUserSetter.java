/*
 * A static facade through which the host plugs into the event log. It holds an optional callback,
 * which allows everything when none is set, and a provider for the debug flag. It also forwards
 * package name, session, user id and common parameters. updateNetConfig can queue server settings
 * onto AppLogManager. A one-shot latch, opened by markInitialized, lets awaitInit wait up to 5 s
 * for setup.
 */
package gsdk.library.wrapper_applog;


import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The host's side of the event log: who the user is, the host's callback (whether to send, A/B
 * values, settings sync), the package name for the header, the session id, the SDK's common
 * parameters, and a wait for the event log to be set up.
 */
public final class AppLogUserSetter {

    /**
     * 1: settings the SDK hands over through updateNetConfig are applied as the event log's server
     * settings; 0: they are ignored.
     */
    public static int configMode;
    private static final long INIT_WAIT_MS = 5000L;
    /**
     * The latch has a count of 1: the first markInitialized opens it, and later calls change
     * nothing.
     */
    private static final CountDownLatch INIT_LATCH = new CountDownLatch(1);
    private static volatile Callback callback;
    private static volatile UserInfoProvider userInfoProvider;

    private AppLogUserSetter() {
    }

    public static void setUserInfoProvider(UserInfoProvider provider) {
        userInfoProvider = provider;
    }

    static boolean isHostDebug() {
        UserInfoProvider provider = userInfoProvider;
        // Without a provider, the host is treated as not in debug.
        return provider != null && provider.isDebug();
    }

    static void setCallback(Callback cb) {
        callback = cb;
    }

    /**
     * Without a callback everything is allowed.
     */
    static boolean shouldSend() {
        // The field is read once into a local, so a concurrent setCallback cannot change which
        // callback is checked and then asked.
        Callback cb = callback;
        return cb == null || cb.shouldSend();
    }

    static boolean allowAbTest() {
        Callback cb = callback;
        return cb == null || cb.allowAbTest();
    }

    static boolean allowSync() {
        Callback cb = callback;
        return cb == null || cb.allowSync();
    }

    public static void setPackageName(String packageName) {
        HeaderHelper.setPackageName(packageName);
    }

    public static String getSessionId() {
        return AppLogManager.getSessionId();
    }

    public static void setUserId(long userId) {
        AppLogManager.setUserId(userId);
    }

    public static String getUserId() {
        return AppLogManager.getUserId();
    }

    public static String addCommonParams(String url, boolean withSession) {
        return NetworkClient.addCommonParams(url, withSession);
    }

    /**
     * With configMode 1 the settings are queued for the event log like a fetched settings reply
     * ({"config": settings}); forceFetch then asks for one fetch of its own afterwards.
     */
    public static void updateNetConfig(JSONObject settings, boolean forceFetch) {
        // The call does nothing unless configMode is exactly 1 and there are settings to apply.
        if (configMode != 1 || settings == null) {
            return;
        }
        AppLogManager instance = TeaAgent.getManager();
        // If the manager does not exist yet, the settings are dropped rather than kept for later.
        if (instance == null) {
            return;
        }
        try {
            AppLogManager.Action action = new AppLogManager.Action(AppLogManager.ActionType.CONFIG_UPDATE);
            // Wrapping the settings under "config" gives them the same shape as a reply the event
            // log fetched for itself.
            action.payload = new JSONObject().put("magic_tag", "ss_app_log").put("config", settings);
            // forceFetch is carried as the string "true" or "false".
            action.stringArg = String.valueOf(forceFetch);
            instance.enqueueAction(action);
        } catch (Exception e) {
        }
    }

    static void markInitialized() {
        INIT_LATCH.countDown();
    }

    /**
     * Blocks until TeaAgent.setConfig has set the event log up, at most 5 s.
     */
    public static void awaitInit() {
        try {
            // Returns either when setup is done or when 5000 ms have passed, so callers cannot
            // take its return as proof that setup finished.
            INIT_LATCH.await(INIT_WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Asked before uploads (shouldSend), before the A/B version goes into the header
     * (allowAbTest) and before the event log fetches its server settings (allowSync).
     */
    public interface Callback {
        boolean shouldSend();

        boolean allowAbTest();

        boolean allowSync();
    }

    /**
     * The host's state the event log consults: in a debug host each upload is logged in full.
     */
    public interface UserInfoProvider {
        boolean isDebug();
    }
}
