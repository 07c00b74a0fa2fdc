/*
 * Generic IM request callback; T is the type of the success result, and errors arrive as
 * IMErrorInfo.
 */
package com.bytedance.ttgame.module.im.api.listener;

import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;

/**
 * Result of an asynchronous IM request: one of the two methods is called once.
 */
public interface IMRequestListener<T> {
    void onSuccess(T result);

    void onFailure(IMErrorInfo error);
}
