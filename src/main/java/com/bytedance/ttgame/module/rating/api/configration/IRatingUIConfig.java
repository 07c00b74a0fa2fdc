package com.bytedance.ttgame.module.rating.api.configration;

import gsdk.library.wrapper_praise_dialog_sdk.DialogUIConfig;

/**
 * The looks of the SDK's own praise dialog. Colors are "#RRGGBB" or "#AARRGGBB" texts, sizes are in sp, resource
 * ids are the game's drawables; 0, null or an empty text keeps the dialog's default.
 */
public interface IRatingUIConfig extends DialogUIConfig {
}
