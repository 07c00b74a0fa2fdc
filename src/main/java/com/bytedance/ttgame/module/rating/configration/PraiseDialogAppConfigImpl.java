/*
 * Supplies the praise dialog library with app identity and hooks. The app id and device id come
 * from the main internal service, looked up through ModuleManager on each call. The package name,
 * feedback navigation and default-dialog choice are delegated to the IRatingConfig given at
 * construction. Dialog monitor events are turned into rating tracking calls.
 */
package com.bytedance.ttgame.module.rating.configration;

import android.content.Context;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;

import gsdk.impl.rating.DEFAULT.RatingEventTracker;
import gsdk.library.wrapper_praise_dialog_sdk.PraiseDialogAppConfig;

import org.json.JSONObject;

public class PraiseDialogAppConfigImpl implements PraiseDialogAppConfig {

    private static final String TAG = "PraiseDialogAppConfigImpl";

    private IRatingConfig mConfig;

    public PraiseDialogAppConfigImpl(IRatingConfig config) {
        mConfig = config;
    }

    @Override
    public String getAppId() {
        // The SDK config is fetched on each call, so the value reflects whatever config the main
        // service holds at that moment.
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().appId;
    }

    @Override
    public String getDeviceId() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId();
    }

    @Override
    public String getPackageName() {
        return mConfig.packageName();
    }

    @Override
    public void onMonitorEvent(String monitorName, JSONObject jsonObject) {
        // The event payload is not used; only the event name picks the tracked action. Unknown
        // names are ignored.
        switch (monitorName) {
            case "evaluate_pop_show":
                // 曝光
                RatingEventTracker.actionType();
                break;
            case "evaluate_pop_close":
                // 取消
                RatingEventTracker.actionType("cancel");
                break;
            case "evaluate_pop_good":
                // 好评
                RatingEventTracker.actionType("good");
                break;
            case "evaluate_pop_bad":
                // 差评
                RatingEventTracker.actionType("bad");
                break;
            default:
                break;
        }
    }

    @Override
    public void goToFeedback(Context context, String feedbackUrl) {
        mConfig.goToFeedback(context, feedbackUrl);
    }

    @Override
    public boolean needShowDefaultDialog() {
        return mConfig.needShowDefaultDialog();
    }

    /**
     * The dialog library is always told this is not a debug build.
     */
    @Override
    public boolean isDebug() {
        return false;
    }

}
