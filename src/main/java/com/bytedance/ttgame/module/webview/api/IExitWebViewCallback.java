package com.bytedance.ttgame.module.webview.api;

/**
 * The listener that the caller of showWebViewWithCallback passes to learn when the page is closed.
 * Nothing in the tree calls it yet, so it has no methods.
 */
public interface IExitWebViewCallback {
}
