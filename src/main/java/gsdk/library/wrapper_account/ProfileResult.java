/*
 * Filled by InformationApi; profile stays null on failure or when the profile data is unreadable.
 */
package gsdk.library.wrapper_account;

/** The result of reading a platform user's profile through the passport: the profile on success. */
public class ProfileResult extends BaseResult {
    public UserProfile profile;

    public ProfileResult(boolean success, int api) {
        super(success, api);
    }
}
