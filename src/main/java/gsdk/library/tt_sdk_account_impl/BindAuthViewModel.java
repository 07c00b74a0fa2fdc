package gsdk.library.tt_sdk_account_impl;

import androidx.lifecycle.ViewModel;

/**
 * Keeps the in-bind flag in a ViewModel, so it outlives configuration changes of the owning
 * screen.
 */
public class BindAuthViewModel extends ViewModel {

    /**
     * Whether the binding process currently being done or bind login authorization process
     */
    private boolean inBindThreeAuth;

    public boolean isInBindThreeAuth() {
        return inBindThreeAuth;
    }

    public void setInBindThreeAuth(boolean inBindThreeAuth) {
        this.inBindThreeAuth = inBindThreeAuth;
    }
}
