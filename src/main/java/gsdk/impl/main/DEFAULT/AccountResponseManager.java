/*
 * Holds one process-wide flag in a single, eagerly created instance. GameProtectBase's constructor
 * writes it from the config.
 */
package gsdk.impl.main.DEFAULT;

/**
 * Whether the game-protect library's own network channel carries the protect SDK's requests
 * (HttpRequests): on when the config's usePacketChannel is, else they go through HttpClient.
 */
public final class AccountResponseManager {
    private static final AccountResponseManager INSTANCE = new AccountResponseManager();

    /**
     * Starts false until GameProtectBase sets it; volatile, so a read on any thread sees the
     * latest write.
     */
    private volatile boolean enabled;

    private AccountResponseManager() {
    }

    public static AccountResponseManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
