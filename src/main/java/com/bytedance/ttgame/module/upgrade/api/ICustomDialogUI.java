package com.bytedance.ttgame.module.upgrade.api;

import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;

/** The game's own upgrade dialog. */
public interface ICustomDialogUI {

    /** Shows the dialog for the upgrade found; the game answers with startForceUpgrade or cancelUpgrade. */
    void customDialog(UpgradeCheckResult result);

    /** Progress of an upgrade downloaded by the SDK; downloadStatus is one of UpgradeCode.DOWNLOAD_STATUS_*. */
    void downloadUpdate(long curBytes, long totalBytes, int downloadStatus);
}
