package gsdk.library.wrapper_account;

/** The callback of reading a platform user's profile: a ProfileResult. */
public abstract class ProfileCallback extends SingleResultTask<ProfileResult> {
}
