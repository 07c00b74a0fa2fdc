package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' asynchronous task, which is not served here: the result (or the
 * failure) of an operation that completes later. As in Play services, a listener added without an
 * executor is called on the main thread, also when the task has already completed.
 */
public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    /** The result; throws an IllegalStateException before completion and a RuntimeException wrapping the failure. */
    public abstract TResult getResult();

    /** The failure, or null when the task succeeded or has not completed. */
    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
