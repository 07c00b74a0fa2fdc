/*
 * Uses SingleResultTask, not ApiTask, with NetworkErrorHelper<CodeVerifier.VerifyResult> as its
 * result.
 */
package gsdk.library.wrapper_account;

public abstract class CodeVerifyTask extends SingleResultTask<NetworkErrorHelper<CodeVerifier.VerifyResult>> {
}
