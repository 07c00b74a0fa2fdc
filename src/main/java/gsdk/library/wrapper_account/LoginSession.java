package gsdk.library.wrapper_account;

/** A platform login in flight: the activity result of the platform's screen must be handed to it. */
public interface LoginSession extends ActivityResultListener {
}
