package gsdk.library.tt_sdk_account_impl;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

/**
 * Keep the event design for ViewModel and ensure that the event will be consumed only once.
 */
public class SingleLiveEvent<T> extends MediatorLiveData<T> {

    private static final String TAG = "MediatorSingleLiveEvent";

    /**
     * Set by every setValue and cleared by the first wrapper that delivers the value, so each
     * value reaches at most one observer once.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    /**
     * Only a pending value is delivered to the observer
     */
    @MainThread
    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {

        // All wrappers share one pending flag, so with several observers only the first to run
        // receives each value.
        if (hasActiveObservers()) {
            Timber.tag(TAG)
                    .w("Multiple observers registered but only one will be notified of "
                             + "changes.");
        }

        // Observe the internal MutableLiveData
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {

                // Redelivery after re-subscribing finds the flag already cleared and is dropped.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        pending.set(true);
        super.setValue(t);
    }

    @MainThread
    public void call() {
        // Fires an event with no payload, so observers receive null.
        setValue(null);
    }
}
