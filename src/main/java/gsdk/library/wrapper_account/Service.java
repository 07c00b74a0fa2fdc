package gsdk.library.wrapper_account;

/** A platform service kept by ServiceManager2 under its interface. */
public interface Service {
}
