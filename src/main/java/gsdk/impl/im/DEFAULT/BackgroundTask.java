/*
 * Adapts a doInBackground-style task to TaskCallable. A subclass that overrides neither method
 * yields null.
 */
package gsdk.impl.im.DEFAULT;

/**
 * Work for a background thread. A task overrides doInBackground or call; call runs doInBackground.
 */
public abstract class BackgroundTask<T> implements TaskCallable<T> {
    public T doInBackground() {
        return null;
    }

    @Override
    public T call() {
        return doInBackground();
    }
}
