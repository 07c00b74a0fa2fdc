package com.bytedance.ttgame.module.abtest.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * The A/B test service: experiments that the SDK's pages and the game register, and the value each
 * one takes on this device.
 */
public interface IABTestService extends IModuleApi {

    /**
     * Registers the experiment key, described by desc and owned by owner, with the value it takes
     * while the remote settings give it none. A second registration of the same key replaces the first.
     */
    void registerExperiment(String key, String desc, String owner, String defaultValue);

    /**
     * The experiment's value: the remote setting of that key when the remote settings hold it, else
     * the registered default value, else null.
     */
    String getExperimentValue(String key);
}
