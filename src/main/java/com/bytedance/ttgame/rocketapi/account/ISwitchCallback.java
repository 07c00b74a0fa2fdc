/*
 * Same shape as IAccountCallback: generic, and onFailed takes the result type too.
 */
package com.bytedance.ttgame.rocketapi.account;

/**
 * The answer of an account switch: exactly one of the two methods is called, with the result of
 * the login to the new account.
 */
public interface ISwitchCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
