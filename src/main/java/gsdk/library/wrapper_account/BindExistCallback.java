package gsdk.library.wrapper_account;

public interface BindExistCallback extends AuthCallback {

    void onBindSuccess(BindResult bindResult);
    /**
     * Failures reuse BindResult rather than AuthError, so error details travel inside the result.
     */
    void onBindError(BindResult result);

    /**
     * Reports that the binding already exists; the given callback continues the flow.
     */
    void onBindExist(BindResult bindResult, String bindKey, String userId, String portraitUrl, ContinueCallback nextCallback);

    interface ContinueCallback {
        void doNext();
    }

}
