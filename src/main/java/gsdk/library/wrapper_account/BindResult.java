/*
 * Holds the outcome of a passport login or bind; userInfo carries the passport user.
 */
package gsdk.library.wrapper_account;

/** The result of a third-party login or bind through the passport: the passport user on success. */
public class BindResult extends BaseResult {
    public UserInfo userInfo;

    public BindResult(boolean success, int api) {
        super(success, api);
    }
}
