/*
 * AccountSdkInit.init reads the captcha and security hooks once, while host() and getMonitor() are
 * read again on each use.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

/**
 * What the game gives the account SDK (AccountSdkInit.init): the passport host, the network, the
 * event listener, the captcha and security hooks, and its switches.
 */
public interface AccountHost {
    /**
     * ApiUrls.url joins this base with paths and adds a missing trailing slash there.
     */
    String host();

    boolean isLocalTest();

    Context getApplicationContext();

    boolean isSupportMultiLogin();

    boolean isSaveLoginInfo();

    boolean isSecureCaptchaEnabled();

    AccountNetwork getNetwork();

    AppLogListener getMonitor();

    BdTruingProvider getIBdTruing();

    AccountSecService getISec();
}
