/*
 * Public-field holder that the game fills directly before the call; nothing here checks either
 * field.
 */
package com.bytedance.ttgame.rocketapi.account;

import androidx.annotation.Keep;

/**
 * What the game passes to loginNoUIWithSuccessionCode: the succession (transfer) code of the
 * account to take over and its password.
 */
@Keep
public class SuccessionCodeInfo {
    public String successionCode;
    public String password;

    /**
     * Prints only successionCode; password is left out of the text.
     */
    @Override
    public String toString() {
        return "SuccessionCodeInfo{" +
                "successionCode='" + successionCode + '\'' +
                '}';
    }
}
