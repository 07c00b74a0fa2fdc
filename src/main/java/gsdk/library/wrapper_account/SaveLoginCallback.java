/*
 * Single-method callback reporting the outcome of storing a login record.
 */
package gsdk.library.wrapper_account;

/** Answer of AccountDataSource.saveLoginInfo: whether the record was saved. */
public interface SaveLoginCallback {
    void onResult(boolean saved);
}
