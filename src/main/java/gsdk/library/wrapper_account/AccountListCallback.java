/*
 * One abstract method, so a lambda can serve as the callback.
 */
package gsdk.library.wrapper_account;

import java.util.List;

/** Answer of an AccountDataSource query: the login records found. */
public interface AccountListCallback {
    void onResult(List<LoginInfo> accounts);
}
