/*
 * Builds InitResult values for the init callback; only the success case is made here.
 */
package com.bytedance.ttgame.core.init;

import com.bytedance.ttgame.rocketapi.callback.InitResult;

public final class InitResultUtils {
    private InitResultUtils() {
    }

    /** A successful init's result: the device id with code 0. */
    public static InitResult getSucInitResult(String did) {
        InitResult result = new InitResult();
        result.did = did;
        // Code 0 marks success, matching SdkEngineCallback.
        result.code = 0;
        return result;
    }
}
