/*
 * Public-field holder; the empty constructor leaves did null and code 0.
 */
package com.bytedance.ttgame.rocketapi.callback;

/**
 * What a successful init reports: the device id and the result code (0 for success).
 */
public class InitResult {
    public String did;
    public int code;

    public InitResult() {
    }
}
