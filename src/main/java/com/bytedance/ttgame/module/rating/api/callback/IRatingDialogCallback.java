/*
 * The four reports the game's own praise dialog sends back; RatingModule's bridge calls forward
 * each one here unchanged.
 */
package com.bytedance.ttgame.module.rating.api.callback;

/** What the game's own praise dialog reports to the SDK. */
public interface IRatingDialogCallback {

    void onDialogShow();

    void onDialogDismiss();

    /** The player praised the game: the store opens. */
    void onPraiseBtnClick();

    /** The player has a complaint: the feedback page opens. */
    void onFeedbackBtnClick();
}
