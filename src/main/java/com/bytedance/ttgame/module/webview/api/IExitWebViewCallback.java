package com.bytedance.ttgame.module.webview.api;

/**
 * The listener that the caller of showWebViewWithCallback passes to learn when the page is closed.
 */
public interface IExitWebViewCallback {
    /** The web screen has been closed (by the player, or by the page's "close"). */
    void onExit();
}
