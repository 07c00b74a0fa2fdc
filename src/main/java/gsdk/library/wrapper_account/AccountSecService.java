/*
 * One abstract method, so a lambda taking the Context can serve as the hook.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

/** The host's security hook (AccountSecManager): set up once with the application. */
public interface AccountSecService {
    boolean init(Context context);
}
