/*
 * Keeps the host in a volatile static, then hands its hooks on; a second init replaces all three.
 */
package gsdk.library.wrapper_account;

/**
 * Sets the account SDK up with the game's host: the captcha and security hooks go to TruingManager
 * and AccountSecManager; getConfig gives the host (null before init).
 */
public final class AccountSdkInit {
    private static volatile AccountHost config;

    private AccountSdkInit() {
    }

    /**
     * host must be non-null, since its getters run at once.
     */
    public static void init(AccountHost host) {
        config = host;
        TruingManager.getInst().setBdTruing(host.getIBdTruing());
        AccountSecManager.getInst().setAccountSec(host.getISec());
    }

    public static AccountHost getConfig() {
        return config;
    }
}
