package gsdk.library.wrapper_account;

/** A login record of AccountDataSource (none of its callers reads a field). */
public class LoginInfo {
}
