package com.bytedance.ttgame.module.rating.configration;

import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;

import gsdk.library.wrapper_praise_dialog_sdk.DialogUIConfig;
import gsdk.library.wrapper_praise_dialog_sdk.PraiseDialogAppConfig;
import gsdk.library.wrapper_praise_dialog_sdk.PraiseDialogConfig;
import gsdk.library.wrapper_praise_dialog_sdk.PraiseDialogLocalConditionConfig;
import gsdk.library.wrapper_praise_dialog_sdk.PraiseDialogNetwork;

/**
 * Hands the praise dialog library its parts. Every getter builds a new object per call, so nothing
 * is shared between calls.
 */
public class PraiseDialogConfigImpl implements PraiseDialogConfig {

    private IRatingConfig mConfig;

    public PraiseDialogConfigImpl(IRatingConfig config) {
        mConfig = config;
    }

    @Override
    public PraiseDialogNetwork getNetwork() {
        // Each call also creates a new Retrofit instance through PraiseDialogNetworkImpl's field
        // initializer.
        return new PraiseDialogNetworkImpl();
    }

    @Override
    public PraiseDialogAppConfig getAppConfig() {
        return new PraiseDialogAppConfigImpl(mConfig);
    }

    @Override
    public DialogUIConfig getUIConfig() {
        // The game's looks are the library's (IRatingUIConfig is a DialogUIConfig); null fails when the
        // dialog reads them.
        return mConfig.defaultUIConfig();
    }

    @Override
    public PraiseDialogLocalConditionConfig getLocalConditionConfig() {
        // Local-condition gating is always off.
        return new PraiseDialogLocalConditionCfgImpl();
    }
}
