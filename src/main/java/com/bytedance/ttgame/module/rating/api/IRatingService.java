package com.bytedance.ttgame.module.rating.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.rating.api.callback.ICustomRatingDialog;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;

/** Asks the player to rate the game (the praise dialog), where the remote setting allows it for the channel. */
public interface IRatingService extends IModuleApi {

    /** Shows the praise dialog as the config says: the SDK's own or the game's (setCustomUICallback). */
    void showRatingView(Activity activity, IRatingConfig config);

    /** The game's own dialog: told when it is to be shown; it reports the player's actions to CustomDialogManager. */
    void setCustomUICallback(ICustomRatingDialog customRatingDialogListener);

    /** @deprecated since 2.3.0: use showRatingView(Activity, IRatingConfig). */
    @Deprecated
    void showRatingView(Activity activity, IRatingViewCallback callback);

    /** @deprecated since 2.3.0. */
    @Deprecated
    void dismissRatingView();
}
