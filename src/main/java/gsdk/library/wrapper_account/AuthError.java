/*
 * Public fields hold the failure. Each constructor fills either the cancel flag or the code and
 * message, leaving the others null or false.
 */
package gsdk.library.wrapper_account;

/**
 * A failed platform sign-in: the platform's error code and message, or the cancel flag when the user
 * backed out.
 */
public class AuthError {
    public String platformErrorCode;
    public String platformErrorMsg;
    public boolean isCancel;

    public AuthError() {
    }

    /**
     * Cancel alone: the code and message stay null.
     */
    public AuthError(boolean isCancel) {
        this.isCancel = isCancel;
    }

    public AuthError(String platformErrorMsg) {
        this.platformErrorMsg = platformErrorMsg;
    }

    public AuthError(String platformErrorCode, String platformErrorMsg) {
        this.platformErrorCode = platformErrorCode;
        this.platformErrorMsg = platformErrorMsg;
    }

    /**
     * Codes are kept as text, so 401 is stored as "401".
     */
    public AuthError(int platformErrorCode, String platformErrorMsg) {
        this(String.valueOf(platformErrorCode), platformErrorMsg);
    }

    @Override
    public String toString() {
        return "AuthError{code=" + platformErrorCode + ", msg=" + platformErrorMsg + ", cancel=" + isCancel + "}";
    }
}
