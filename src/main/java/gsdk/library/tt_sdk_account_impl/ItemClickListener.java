/*
 * A single-method callback, so a lambda can implement it.
 */
package gsdk.library.tt_sdk_account_impl;

import android.view.View;

/** A click on a row of the account lists, with the row's adapter position. */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
