/*
 * The main-thread receiver of the result of TaskRunner.execute.
 */
package gsdk.impl.im.DEFAULT;

/**
 * Receives the result of a TaskCallable on the main thread.
 */
public interface ValueCallback<T> {
    void onValue(T value);
}
