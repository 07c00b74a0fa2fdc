package gsdk.library.wrapper_account;

/** The web OAuth service of a platform (Google's endpoints and client), kept by ServiceManager2 (AccountServiceProvider). */
public interface AccountService extends Service {
}
