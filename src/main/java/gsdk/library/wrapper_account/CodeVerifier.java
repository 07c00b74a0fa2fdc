/*
 * Namespace-only holder of the verification answer type; the private constructor blocks instances.
 */
package gsdk.library.wrapper_account;

/** Verification of a code sent to the user (CodeVerifyTask's result type). */
public final class CodeVerifier {
    private CodeVerifier() {
    }

    /** The answer to a code verification (none of its callers reads a field). */
    public static class VerifyResult {
    }
}
