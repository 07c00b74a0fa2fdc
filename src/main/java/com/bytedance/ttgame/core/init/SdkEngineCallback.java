/*
 * A plain mutable result holder for ICallback: the did is filled on success, and the code and
 * message on failure. toString prints all three for logging.
 */
package com.bytedance.ttgame.core.init;

/**
 * The SDK engine's answer to init: the device id on success (code 0), else an error code and
 * message (-901002 timeout, -901003 no network, -901004 already initing).
 */
public class SdkEngineCallback {
    public String did;
    public int code;
    public String message;

    @Override
    public String toString() {
        return "SdkEngineCallback{did=" + did + ", code=" + code + ", message=" + message + "}";
    }
}
