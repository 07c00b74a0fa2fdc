/*
 * Carries the switch result as three public fields with no serialized names, so a JSON reader maps
 * them by their Java names, such as error_code.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import com.bytedance.ttgame.sdk.module.account.api.TTDetailErrorInfo;

/**
 * The result of a switch to another account on the sign-in (passport) server: message "success", or
 * "fail" with the error in data (error_code, description, captcha) and the detailed error.
 */
public class TTSwitchAccountResponse {
    public String message;
    public Data data;
    public TTDetailErrorInfo detailErrorInfo;

    /**
     * Being an inner class, each Data belongs to an enclosing TTSwitchAccountResponse.
     */
    public class Data {
        public int error_code;
        public String description;
        public String captcha;
    }
}
