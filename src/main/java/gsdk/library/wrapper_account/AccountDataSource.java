/*
 * Declares an account store whose uid lookups, latest-account queries and login-info saves all
 * report their results through callbacks.
 */
package gsdk.library.wrapper_account;

public interface AccountDataSource {
    void onTerminate();

    void queryByUid(long j, AccountListCallback callback);

    void queryLatest(LatestAccountCallback callback);

    void queryLatestAccounts(AccountListCallback callback);

    void saveLoginInfo(LoginInfo loginInfo, SaveLoginCallback callback);
}
