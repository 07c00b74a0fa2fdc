/*
 * Result callback that can also deliver data together with an error.
 */
package gsdk.impl.im.DEFAULT;

public interface ResultErrorCallback<T> extends ResultCallback<T> {
    void onErrorWithData(T data, IMError error);
}
