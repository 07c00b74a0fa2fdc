/*
 * Asynchronous success or error result; ImClient uses it for batch conversation sync.
 */
package gsdk.impl.im.DEFAULT;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onError(IMError error);
}
