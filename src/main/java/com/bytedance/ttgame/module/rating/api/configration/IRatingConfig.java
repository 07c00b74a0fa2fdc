package com.bytedance.ttgame.module.rating.api.configration;

import android.content.Context;

/** How the game wants the praise dialog. */
public interface IRatingConfig {

    /** True for the SDK's own dialog, false for the game's (see IRatingService.setCustomUICallback). */
    boolean needShowDefaultDialog();

    /** True when the server decides whether the dialog is shown now. */
    boolean serverJudge();

    /** The package whose store page the praise opens. */
    String packageName();

    /** Opens the game's feedback page (feedbackUrl from the SDK's config). */
    void goToFeedback(Context context, String feedbackUrl);

    /** The looks of the SDK's own dialog. */
    IRatingUIConfig defaultUIConfig();
}
