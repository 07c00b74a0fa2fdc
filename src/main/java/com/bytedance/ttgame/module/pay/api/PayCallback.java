/*
 * A two-way answer of a query: either the data, or a failure code and its message.
 */
package com.bytedance.ttgame.module.pay.api;

/**
 * The answer of a pay service query: the data, or the store's code and message of the failure.
 */
public interface PayCallback<T> {
    void onSuccess(T data);

    void onFailed(int code, String msg);
}
