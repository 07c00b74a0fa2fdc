/*
 * Extends IModuleApi so it can be obtained as a module service; sendLoginFail carries one failed
 * attempt's error both as a string and as an int, with its log id.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * The account implementation's login events, for the modules that report them: the start of a
 * switch login, the result of its login check, and a failed login.
 */
public interface IAppLogTransfer extends IModuleApi {
    void sendSwitchLoginBegin();

    void sendSwitchLoginCheckResult(boolean result);

    void sendLoginFail(String loginWay, String errorGCode, int errorCode, String errorMessage,
                       String extraMessage, String logId, String loginType);
}
