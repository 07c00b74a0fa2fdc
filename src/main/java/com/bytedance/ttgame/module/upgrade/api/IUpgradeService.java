package com.bytedance.ttgame.module.upgrade.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * Checks whether the game must or may be updated, and then shows the SDK's dialog or hands the result to the
 * game's own dialog.
 */
public interface IUpgradeService extends IModuleApi {

    /** The callback that tryForceUpgrade answers; null drops it. */
    void setUpgradeCallBack(IUpgradeCallBack callBack);

    /** The game's own upgrade dialog, shown instead of the SDK's; null brings back the SDK's. */
    void setCustomDialog(ICustomDialogUI customDialog);

    /** Asks the server for an upgrade and, when there is one, shows the dialog. */
    void tryForceUpgrade(Activity activity);

    /** Starts the upgrade that the last check found (the game's dialog confirmed it). */
    void startForceUpgrade(Activity activity);

    /** The player declined the upgrade that the last check found. */
    void cancelUpgrade();
}
