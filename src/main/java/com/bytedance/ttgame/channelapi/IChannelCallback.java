/*
 * One-method callback shared by both sides of an adapter; T is the payload type of each call.
 */
package com.bytedance.ttgame.channelapi;

/**
 * The answer of a channel adapter: a code (0 for success, another value for a failure or, for
 * pay, a stage of the purchase) and its data.
 */
public interface IChannelCallback<T> {
    void onResult(int code, T data);
}
