package gsdk.library.wrapper_account;

/** The callback of a one-tap login: a LoginResult2. */
public abstract class LoginTask extends SingleResultTask<LoginResult2> {
}
