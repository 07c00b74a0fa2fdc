package com.bytedance.ttgame.module.rating.api;

import com.bytedance.ttgame.base.GSDKError;

/** The answer of the deprecated showRatingView(Activity, IRatingViewCallback). */
public interface IRatingViewCallback {

    /** The player chose to rate: the store page is open. */
    void onSuccess();

    /** The player declined, or the store could not be opened. */
    void onFailed(GSDKError error);
}
