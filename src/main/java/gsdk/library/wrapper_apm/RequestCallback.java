/*
 * Reports the outcome of a network request: success with no data, or failure with a message
 * string.
 */
package gsdk.library.wrapper_apm;

/**
 * 功能：网络请求回调
 */
public interface RequestCallback {
    void onSuccess();

    void onFailure(String throwable);
}
