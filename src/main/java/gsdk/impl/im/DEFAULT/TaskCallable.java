/*
 * One unit of work whose return value TaskRunner hands to a ValueCallback.
 */
package gsdk.impl.im.DEFAULT;

/**
 * Work that TaskRunner runs on a background thread.
 */
public interface TaskCallable<T> {
    T call();
}
