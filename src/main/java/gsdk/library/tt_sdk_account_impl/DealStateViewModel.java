/*
 * Keeps one handled/not-handled flag in a ViewModel so it outlives configuration changes of its
 * owner.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.lifecycle.ViewModel;

public class DealStateViewModel extends ViewModel {

    private boolean mDealed;

    public boolean isDealed() {
        return mDealed;
    }

    public void setDealed(boolean dealed) {
        this.mDealed = dealed;
    }
}
