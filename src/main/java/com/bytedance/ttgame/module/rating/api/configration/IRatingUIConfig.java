package com.bytedance.ttgame.module.rating.api.configration;

/**
 * The looks of the SDK's own praise dialog. Colors are "#RRGGBB" or "#AARRGGBB" texts, sizes are in sp, resource
 * ids are the game's drawables; 0, null or an empty text keeps the dialog's default.
 */
public interface IRatingUIConfig {
    int getMainBackgroundResId();

    String getMainTitleString();

    String getMainTitleStrColor();

    int getMainTitleStrSize();

    String getSecondTitleString();

    String getSecondTitleStrColor();

    int getSecondTitleStrSize();

    int getMiddleImageResId();

    int getMiddleImageStyle2ResId();

    int getMiddleImageStyle3ResId();

    String getPositiveBtnText();

    String getPositiveBtnTextColor();

    int getPositiveBtnResId();

    int getPositiveBtnTextSize();

    String getNegativeBtnText();

    String getNegativeBtnTextColor();

    int getNegativeBtnTextSize();

    int getNegativeBtnResId();
}
