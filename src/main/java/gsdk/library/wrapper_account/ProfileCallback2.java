/*
 * Profile outcome callback in which both paths deliver a ProfileResult.
 */
package gsdk.library.wrapper_account;

interface ProfileCallback2 extends AuthCallback {
    void onProfileSuccess(ProfileResult profileResult);
    void onProfileError(ProfileResult profileResult);
}
