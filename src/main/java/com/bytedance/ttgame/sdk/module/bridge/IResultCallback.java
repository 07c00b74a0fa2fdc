/*
 * Exactly one of the two methods answers a call, and both receive the result map.
 */
package com.bytedance.ttgame.sdk.module.bridge;

import java.util.HashMap;

/**
 * The answer to one call of a common bridge: a map with at least "code" and "message".
 */
public interface IResultCallback {
    void onSuccess(HashMap result);

    void onFailed(HashMap result);
}
