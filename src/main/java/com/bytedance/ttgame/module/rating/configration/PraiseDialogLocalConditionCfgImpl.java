/*
 * Turns off the praise dialog's local condition check by reporting it as both disabled and never
 * met.
 */
package com.bytedance.ttgame.module.rating.configration;

import gsdk.library.wrapper_praise_dialog_sdk.PraiseDialogLocalConditionConfig;

public class PraiseDialogLocalConditionCfgImpl implements PraiseDialogLocalConditionConfig {

    @Override
    public boolean isLocalConditionEnabled() {
        return false;
    }

    @Override
    public boolean isLocalConditionMet() {
        return false;
    }
}
