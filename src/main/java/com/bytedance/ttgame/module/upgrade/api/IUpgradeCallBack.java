package com.bytedance.ttgame.module.upgrade.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;

/** The answer of IUpgradeService.tryForceUpgrade. */
public interface IUpgradeCallBack {

    /** An upgrade is available (the form without its details). */
    void onUpgradeSuccess();

    /** An upgrade is available. */
    void onUpgradeSuccess(UpgradeCheckResult result);

    /** No upgrade: -380002 none is needed, -380003 the check failed. */
    void onUpgradeFailed(GSDKError error);
}
