/*
 * Generic over the result type; onFailed takes the same type as onSuccess, not a bare error.
 */
package com.bytedance.ttgame.rocketapi.pay;

/**
 * The answer of a pay call: exactly one of the two methods is called, with the result, whose
 * gsdkError tells why it failed.
 */
public interface IPayCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
