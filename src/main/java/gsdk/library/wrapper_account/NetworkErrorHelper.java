/*
 * Generic wrapper that adds a typed payload to the shared result fields of a passport call.
 */
package gsdk.library.wrapper_account;

/**
 * The result of a passport call whose data has the type T (one of the *Info types): the common
 * result fields and, on success, the data.
 */
public class NetworkErrorHelper<T> extends BaseResult {
    public T data;

    public NetworkErrorHelper(boolean success, int api) {
        super(success, api);
    }
}
