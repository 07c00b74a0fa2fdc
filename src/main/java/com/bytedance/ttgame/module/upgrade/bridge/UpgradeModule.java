/*
 * Exposes the upgrade service to the game bridge. checkUpgrade runs the upgrade check and answers
 * the bridge call with a JSON result, startCustomUpgrade begins the download, and
 * cancelCustomUpgrade stops it. Each call looks up IUpgradeService through ServiceManager rather
 * than holding a reference. Download progress reaches the game as "upgradeDownloadResult" events
 * on this module's tunnel only after checkUpgrade has run with withUI false. That call installs
 * the ICustomDialogUI whose downloadUpdate sends those events.
 */
package com.bytedance.ttgame.module.upgrade.bridge;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeContext;
import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;
import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;

import org.json.JSONObject;

public class UpgradeModule implements BaseModule {

    /**
     * Bridge tunnel name, used both to send download events and as the answer from
     * getBridgeTunnel.
     */
    private String mTunnel;
    /**
     * Source of the current Activity, read at each call rather than cached.
     */
    private IApplicationProvider mGameApplication;

    /**
     * Event name shared by the registration in startCustomUpgrade and the sends in downloadUpdate.
     */
    private static final String UPGRADE_DOWNLOADING = "upgradeDownloadResult";


    public UpgradeModule(String bridgeTunnel, IApplicationProvider gameApplication) {
        mTunnel = bridgeTunnel;
        mGameApplication = gameApplication;
    }

    @GBridgeMethod(callName = "checkUpgrade")
    public void checkUpgrade(@GBridgeParam("withUI") boolean withUI, @GBridgeParam GBridgeContext callBack) {
        Activity activity = mGameApplication.getCurrentActivity();
        IUpgradeService upgradeService = ServiceManager.get().getService(IUpgradeService.class);
        // One response object is shared by every callback of this check, so fields written by an
        // earlier callback stay in it.
        final JSONObject response = new JSONObject();
        upgradeService.setUpgradeCallBack(new IUpgradeCallBack() {
            @Override
            public void onUpgradeSuccess() {
                BaseModule.add(response, "needUpgrade", true);
                callBack.callBackResult(response);
            }

            @Override
            public void onUpgradeSuccess(UpgradeCheckResult result) {
                BaseModule.add(response, "channelId",  result.getChannelId());
                BaseModule.add(response, "url",  result.getUrl());
                BaseModule.add(response, "backUrl",  result.getBakUrl());
                BaseModule.add(response, "urlType",  result.getUrlType());
                BaseModule.add(response, "text",  result.getText());
                BaseModule.add(response, "targetVersion",  result.getTargetVersion());
                BaseModule.add(response, "isForceUpgrade",  result.isForceUpdate());
                BaseModule.add(response, "minVersion",  result.getMinVersion());
                BaseModule.add(response, "maxVersion",  result.getMaxVersion());
                BaseModule.add(response, "forceUpdateType",  result.getForceUpdateType());
                onUpgradeSuccess();
            }

            @Override
            public void onUpgradeFailed(GSDKError error) {
                BaseModule.add(response, "needUpgrade", false);

                BaseModule.add(response, "code", error.getCode());
                BaseModule.add(response, "message", error.getMessage());

                callBack.callBackResult(response);
            }
        });
        // Without the built-in UI, download progress is forwarded to the bridge as events
        if (!withUI) {
            upgradeService.setCustomDialog(new ICustomDialogUI() {
                @Override
                public void customDialog(UpgradeCheckResult upgradeCheckResult) {
                }

                @Override
                public void downloadUpdate(long curBytes, long totalBytes, int downloadStatus) {
                    // A new object is made for each progress report, unlike the shared check
                    // response, so one event never carries another's fields.
                    JSONObject downloadObj = new JSONObject();
                    BaseModule.add(downloadObj, "message", "downloading");
                    BaseModule.add(downloadObj, "downloadStatus", downloadStatus);
                    BaseModule.add(downloadObj, "curBytes", curBytes);
                    BaseModule.add(downloadObj, "totalBytes", totalBytes);
                    GBridgeManager.sendEvent(mTunnel, UPGRADE_DOWNLOADING, downloadObj);
                }
            });
        } else {
            // With the built-in UI, the no-UI dialog of an earlier call must not hide the default dialog.
            upgradeService.setCustomDialog(null);
        }

        // The callback and the dialog choice are set above first, so this check uses them.
        upgradeService.tryForceUpgrade(activity);
    }


    @GBridgeMethod(callName = "startCustomUpgrade")
    public void startCustomUpgrade() {
        // The event name is registered before the download starts, so every progress send comes
        // after the registration.
        GBridgeManager.registerEvent(mTunnel, UPGRADE_DOWNLOADING);
        ServiceManager.get().getService(IUpgradeService.class).startForceUpgrade(mGameApplication.getCurrentActivity());
    }

    @GBridgeMethod(callName = "cancelCustomUpgrade")
    public void cancelCustomUpgrade() {
        // Cancellation is forwarded as is; no bridge reply or event is sent here.
        ServiceManager.get().getService(IUpgradeService.class).cancelUpgrade();
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
