/*
 * Lazily created singleton that holds an AccountSecService and initializes it with the application
 * context from the SDK config.
 */
package gsdk.library.wrapper_account;

public class AccountSecManager {

    /**
     * volatile makes the double-checked locking in getInst publish a fully constructed instance to
     * other threads.
     */
    private volatile static AccountSecManager instance = null;

    private AccountSecManager() {
    }

    public static AccountSecManager getInst() {
        if (instance == null) {
            synchronized (AccountSecManager.class) {
                if (instance == null) {
                    instance = new AccountSecManager();
                }
            }
        }
        return instance;
    }

    private AccountSecService accountSec;

    public AccountSecService getAccountSec() {
        return accountSec;
    }

    void setAccountSec(AccountSecService accountSec) {
        this.accountSec = accountSec;
    }

    public boolean init() {
        // Requires setAccountSec to have been called first, because accountSec is used here
        // without a null check.
        return accountSec.init(AccountSdkInit.getConfig().getApplicationContext());
    }
}
