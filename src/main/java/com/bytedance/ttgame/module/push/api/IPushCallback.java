/*
 * A listener that the push service calls for each received push, with a non-null PushInfo.
 */
package com.bytedance.ttgame.module.push.api;

import org.jetbrains.annotations.NotNull;

/**
 * Told of each push that the game receives.
 */
public interface IPushCallback {
    void onReceivedPush(@NotNull PushInfo info);
}
