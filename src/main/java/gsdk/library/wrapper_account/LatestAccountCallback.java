/*
 * Single-method callback receiving the newest stored login record.
 */
package gsdk.library.wrapper_account;

/** Answer of AccountDataSource.queryLatest: the latest login record, or null. */
public interface LatestAccountCallback {
    void onResult(LoginInfo latest);
}
