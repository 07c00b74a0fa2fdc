/*
 * Gives callers a LiveData whose answer is already posted, so code that observes a request result
 * can treat a skipped request like a finished one.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.lifecycle.LiveData;

/** A LiveData that holds null at once: the result of a request that was not made (no account given). */
public class AbsentLiveData<T> extends LiveData<T> {
    private AbsentLiveData() {
        postValue(null);
    }

    public static <T> LiveData<T> create() {
        return new AbsentLiveData<>();
    }
}
