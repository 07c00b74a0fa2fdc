package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' task listener, which is not served here: told once the task has
 * completed, successfully or not.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
