/*
 * An immutable pair that RNService builds when a page is created. The id is the window counter's
 * value as text, and the url can be null.
 */
package com.bytedance.ttgame.module.rn.api.model;

/**
 * An open React Native page: its window id (closeRNWindow takes it) and the URL it was opened with.
 */
public class RNWindow {
    private final String windowId;
    private final String url;

    public RNWindow(String windowId, String url) {
        this.windowId = windowId;
        this.url = url;
    }

    public String getWindowId() {
        return windowId;
    }

    public String getUrl() {
        return url;
    }
}
