/*
 * Process-wide singleton holding one volatile callback. The SDK sets it when the game's dialog is
 * to be shown, and RatingModule's four report calls read it. Each set replaces the previous
 * callback, so reports always reach the dialog asked for last.
 */
package com.bytedance.ttgame.module.rating.api.callback;

/** Holds the callback through which the game's own praise dialog reports to the SDK. */
public final class CustomDialogManager {
    private static final CustomDialogManager INSTANCE = new CustomDialogManager();

    private volatile IRatingDialogCallback callback;

    private CustomDialogManager() {
    }

    public static CustomDialogManager getInstance() {
        return INSTANCE;
    }

    /** Set by the SDK when the game's dialog is to be shown. */
    public void setIPraiseDialogCallback(IRatingDialogCallback callback) {
        this.callback = callback;
    }

    /** The callback of the dialog shown last; null before any. */
    public IRatingDialogCallback getIPraiseDialogCallback() {
        return callback;
    }
}
