/*
 * Lazily created singleton that holds a BdTruingProvider and initializes it with the application
 * context from the SDK config.
 */
package gsdk.library.wrapper_account;

public class TruingManager {

    private volatile static TruingManager instance = null;

    private TruingManager() {
    }

    public static TruingManager getInst() {
        if (instance == null) {
            synchronized (TruingManager.class) {
                if (instance == null) {
                    instance = new TruingManager();
                }
            }
        }
        return instance;
    }

    private BdTruingProvider bdTruing;

    public BdTruingProvider getBdTruing() {
        return bdTruing;
    }

    /**
     * Package-private, so only code in this package can install the provider.
     */
    void setBdTruing(BdTruingProvider bdTruing) {
        this.bdTruing = bdTruing;
    }

    public boolean init() {
        // Returns false instead of failing when setBdTruing has not supplied a provider.
        if(bdTruing != null) {
            return bdTruing.init(AccountSdkInit.getConfig().getApplicationContext());
        }
        return false;
    }

}
