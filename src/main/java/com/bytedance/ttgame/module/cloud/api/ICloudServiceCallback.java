/*
 * Single-method callback for ICloudService results; only success is reported.
 */
package com.bytedance.ttgame.module.cloud.api;

/** Receives the result of an ICloudService request. */
public interface ICloudServiceCallback<T> {
    void onSuccess(T result);
}
