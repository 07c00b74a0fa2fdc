/*
 * Assembles the praise dialog library's configuration from one IRatingConfig. Each getter builds a
 * new object on every call: a network client, an app config sharing the same IRatingConfig, a UI
 * config wrapping that config's default UI settings, and a local-condition config.
 * PraiseDialogUIConfig is a pass-through adapter from IRatingUIConfig to the library's
 * DialogUIConfig.
 */
package com.bytedance.ttgame.module.rating.configration;

import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;
import com.bytedance.ttgame.module.rating.api.configration.IRatingUIConfig;

import gsdk.library.wrapper_praise_dialog_sdk.DialogUIConfig;
import gsdk.library.wrapper_praise_dialog_sdk.PraiseDialogAppConfig;
import gsdk.library.wrapper_praise_dialog_sdk.PraiseDialogConfig;
import gsdk.library.wrapper_praise_dialog_sdk.PraiseDialogLocalConditionConfig;
import gsdk.library.wrapper_praise_dialog_sdk.PraiseDialogNetwork;

public class PraiseDialogConfigImpl implements PraiseDialogConfig {

    private IRatingConfig mConfig;

    public PraiseDialogConfigImpl(IRatingConfig config) {
        mConfig = config;
    }

    /**
     * A new PraiseDialogNetworkImpl also creates its own Retrofit client, so repeated calls give
     * separate clients.
     */
    @Override
    public PraiseDialogNetwork getNetwork() {
        return new PraiseDialogNetworkImpl();
    }

    @Override
    public PraiseDialogAppConfig getAppConfig() {
        return new PraiseDialogAppConfigImpl(mConfig);
    }

    @Override
    public DialogUIConfig getUIConfig() {
        // defaultUIConfig is read when this getter runs, not at construction, so the UI settings
        // are taken at call time.
        IRatingUIConfig uiConfig = mConfig.defaultUIConfig();
        return new PraiseDialogUIConfig(uiConfig);
    }

    @Override
    public PraiseDialogLocalConditionConfig getLocalConditionConfig() {
        return new PraiseDialogLocalConditionCfgImpl();
    }

    /**
     * Adapts IRatingUIConfig to DialogUIConfig by forwarding every getter unchanged: strings for
     * text and colors, ints for resource ids and text sizes. The wrapped object is read on every
     * call and never replaced, so a null given to the constructor fails on the first getter.
     */
    public static class PraiseDialogUIConfig implements DialogUIConfig {

        private IRatingUIConfig mUIConfig;

        public PraiseDialogUIConfig(IRatingUIConfig uiConfig) {
            mUIConfig = uiConfig;
        }

        @Override
        public int getMainBackgroundResId() {
            return mUIConfig.getMainBackgroundResId();
        }

        @Override
        public String getMainTitleString() {
            return mUIConfig.getMainTitleString();
        }

        @Override
        public String getMainTitleStrColor() {
            return mUIConfig.getMainTitleStrColor();
        }

        @Override
        public int getMainTitleStrSize() {
            return mUIConfig.getMainTitleStrSize();
        }

        @Override
        public String getSecondTitleString() {
            return mUIConfig.getSecondTitleString();
        }

        @Override
        public String getSecondTitleStrColor() {
            return mUIConfig.getSecondTitleStrColor();
        }

        @Override
        public int getSecondTitleStrSize() {
            return mUIConfig.getSecondTitleStrSize();
        }

        @Override
        public int getMiddleImageResId() {
            return mUIConfig.getMiddleImageResId();
        }

        /**
         * The style 2 and style 3 middle images are forwarded the same way as the default middle
         * image.
         */
        @Override
        public int getMiddleImageStyle2ResId() {
            return mUIConfig.getMiddleImageStyle2ResId();
        }

        @Override
        public int getMiddleImageStyle3ResId() {
            return mUIConfig.getMiddleImageStyle3ResId();
        }

        @Override
        public String getPositiveBtnText() {
            return mUIConfig.getPositiveBtnText();
        }

        @Override
        public String getPositiveBtnTextColor() {
            return mUIConfig.getPositiveBtnTextColor();
        }

        /**
         * Each button takes a background resource id, text, text color and text size from the
         * wrapped config.
         */
        @Override
        public int getPositiveBtnResId() {
            return mUIConfig.getPositiveBtnResId();
        }

        @Override
        public int getPositiveBtnTextSize() {
            return mUIConfig.getPositiveBtnTextSize();
        }

        @Override
        public String getNegativeBtnText() {
            return mUIConfig.getNegativeBtnText();
        }

        @Override
        public String getNegativeBtnTextColor() {
            return mUIConfig.getNegativeBtnTextColor();
        }

        @Override
        public int getNegativeBtnTextSize() {
            return mUIConfig.getNegativeBtnTextSize();
        }

        @Override
        public int getNegativeBtnResId() {
            return mUIConfig.getNegativeBtnResId();
        }
    }
}
