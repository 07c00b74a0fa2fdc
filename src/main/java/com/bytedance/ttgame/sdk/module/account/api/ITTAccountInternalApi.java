/*
 * setTTUserInfo and getTTUserInfo are a pair for the current user; each init method takes only a
 * Context, so anything else it needs comes from state set earlier.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * The account implementation's own start and state (TTAccountInternalService): the current user, and the
 * start of its preferences, of the third-party authorisation (the platforms of the account config) and of its
 * debug log. TTAccountService.init runs the starts once the platform config is in place.
 */
public interface ITTAccountInternalApi extends IModuleApi {
    void setTTUserInfo(TTUserInfo ttUserInfo);

    TTUserInfo getTTUserInfo();

    void initSpManager(Context context);

    void initAuthService(Context context);

    void initPlatformDebug(Context context);
}
