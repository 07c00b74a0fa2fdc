/*
 * Sets the rating dialog's store target when initMarket runs. A MarketConfig is built from the
 * Play Store package, the feedback_url of the SDK's raw config and a fixed 1. It is then turned
 * into JSON with Gson and handed to PraiseDialogManager.
 */
package com.bytedance.ttgame.module.rating;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.google.gson.Gson;

import gsdk.impl.rating.DEFAULT.MarketConfig;
import gsdk.library.wrapper_praise_dialog_sdk.PraiseDialogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingService extends BaseRatingService {

    public final ModuleApiMonitor moduleApiMonitor;

    public RatingService() {
        moduleApiMonitor = new ModuleApiMonitor();
    }

    @Override
    public void initMarket() {
        MarketConfig params = new MarketConfig(
                "com.android.vending",
                ModuleManager.INSTANCE.getService(IMainInternalService.class).
                        getSdkConfig().rawConfig.optString("feedback_url"),
                1);
        // If the Gson output can't be parsed, the error is only printed and no market config is
        // set.
        try {
            JSONObject jsonObject = new JSONObject(new Gson().toJson(params));
            PraiseDialogManager.getInstance().setMarketConfig(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
