/*
 * getHandler builds a DefaultRegister lazily with double-checked locking on the class, while
 * initHandler replaces it outright and records the async choice in ParamStore. bindAccount records
 * the account and copies the cached ids to it at once. saveToAccount writes the ids into the
 * account's user data after each successful round.
 */
package gsdk.library.wrapper_applog;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import gsdk.library.wrapper_utility.Logger;

/**
 * Owns the register handler (a DefaultRegister unless initRegister replaced it) and the system
 * account the ids are copied to, so they outlive a reinstall where the account does.
 */
final class RegisterManager {

    private static volatile RegisterHandler handler;
    private static volatile Account account;

    private RegisterManager() {
    }

    static RegisterHandler getHandler(Context context) {
        if (handler == null) {
            synchronized (RegisterManager.class) {
                if (handler == null) {
                    // Built with ParamStore's async value at the first call, so a later setAsync
                    // has no effect until initHandler runs.
                    handler = new DefaultRegister(context.getApplicationContext(), ParamStore.isAsync());
                }
            }
        }
        return handler;
    }

    static void initHandler(Context context, boolean async) {
        ParamStore.setAsync(async);
        synchronized (RegisterManager.class) {
            handler = new DefaultRegister(context.getApplicationContext(), async);
        }
    }

    /**
     * True once a register round has stored both ids.
     */
    static boolean isRegistered(Context context) {
        return LocalStore.hasIds(context);
    }

    static void bindAccount(Context context, Account value) {
        account = value;
        String deviceId = DeviceRegisterManager.getCachedDeviceId();
        String installId = DeviceRegisterManager.getCachedInstallId();
        // Both ids must be non-empty; otherwise the account is first written at the next
        // successful round.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(installId)) {
            saveToAccount(context, deviceId, installId);
        }
    }

    static void saveToAccount(Context context, String deviceId, String installId) {
        Account acc = account;
        // Before bindAccount there is no account and nothing is written; AccountManager errors are
        // logged, not thrown.
        if (acc == null || context == null) {
            return;
        }
        try {
            AccountManager manager = AccountManager.get(context);
            manager.setUserData(acc, "device_id", deviceId);
            manager.setUserData(acc, "install_id", installId);
        } catch (Exception e) {
            Logger.warn("DeviceRegister", "save ids to account: " + e);
        }
    }
}
