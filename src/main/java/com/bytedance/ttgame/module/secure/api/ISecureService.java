package com.bytedance.ttgame.module.secure.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * The secure (anti-cheat) service.
 */
public interface ISecureService extends IModuleApi {

    /**
     * Gives the service the device id and the install id once they are known.
     */
    void setParams(String did, String iid);

    /**
     * Reports the device's security data now; scene names the occasion ("pay", "share", ...).
     */
    void reportNow(String scene);

    /**
     * Checks whether the device is an emulator; the answer goes to callback.
     */
    void isEmulatorBackUp(ISecureEmulatorCallback callback);

    /**
     * The kind of emulator detected ("bluestacks", for example), or null.
     */
    String getEmulatorType();
}
