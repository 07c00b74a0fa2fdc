package com.bytedance.ttgame.module.share.utils;

import com.bytedance.ttgame.module.share.api.entity.TTShareResult;

/** The outcome of checking that a share's image url loads. */
public interface ICheckImageUrlCallback {
    void onSuccess();

    void onFail(TTShareResult shareResult);
}
