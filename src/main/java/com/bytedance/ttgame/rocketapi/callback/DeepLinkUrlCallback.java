/*
 * Single-method interface, so a lambda taking the URL string can serve.
 */
package com.bytedance.ttgame.rocketapi.callback;

/**
 * Receives each deep link (app link) that opens the game, as its full URL.
 */
public interface DeepLinkUrlCallback {
    void onResult(String url);
}
