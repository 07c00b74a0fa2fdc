/*
 * Subclasses implement the two handlers. dispatch picks one from the success flag, and cancel
 * turns every later dispatch into a no-op.
 */
package gsdk.library.wrapper_account;

/**
 * The callback of one passport call with result R (whose data has the type T): onSuccess or
 * onError(result, error code) on the main thread, unless the call was cancelled first.
 */
public abstract class ApiTask<R, T> {
    /**
     * volatile, so a cancel on one thread stops a dispatch on another; the flag is never cleared.
     */
    private volatile boolean cancelled;

    public abstract void onSuccess(R result);

    public abstract void onError(R result, int errorCode);

    /** No answer reaches this callback after cancel. */
    public void cancel() {
        cancelled = true;
    }

    /** Hands the answer on, unless cancelled: success to onSuccess, else onError with the result's error code. */
    void dispatch(R result, boolean success, int errorCode) {
        if (cancelled) {
            return;
        }
        if (success) {
            onSuccess(result);
        } else {
            onError(result, errorCode);
        }
    }
}
