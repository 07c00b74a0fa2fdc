/*
 * A single callback that tells its listener the IM login token has been rejected.
 */
package com.bytedance.ttgame.module.im.api.listener;

/**
 * Told when the IM server no longer accepts the login token.
 */
public interface TokenListener {
    void onTokenInvalid();
}
