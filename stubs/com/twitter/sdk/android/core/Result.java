package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's result (Twitter Kit is not used here): the value of a successful call. */
public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
