/*
 * Both methods take the same type T, so a failure is described with a value of the success type.
 */
package com.bytedance.ttgame.framework.module.callback;

/**
 * The answer of an asynchronous call: one of the two methods is called once, with the result or
 * with what describes the failure (either may be null).
 */
public interface ICallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
