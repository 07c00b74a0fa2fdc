/*
 * A single-method callback kept apart from row clicks, so deletion is handled on its own path.
 */
package gsdk.library.tt_sdk_account_impl;

/** A click on the delete icon of a history account row, with the row's adapter position. */
public interface ItemDeleteListener {
    void onItemDelete(int position);
}
