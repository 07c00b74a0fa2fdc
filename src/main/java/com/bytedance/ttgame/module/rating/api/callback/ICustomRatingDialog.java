package com.bytedance.ttgame.module.rating.api.callback;

/** The game's own praise dialog. */
public interface ICustomRatingDialog {

    /**
     * The game shows its dialog now and reports the player's actions through
     * CustomDialogManager.getInstance().getIPraiseDialogCallback().
     */
    void onCustomRatingShow();
}
