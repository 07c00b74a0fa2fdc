/*
 * Pairs the app config with the channel key config in one object.
 */
package com.bytedance.ttgame.module.share.api.depend;

public interface ITTShareConfig {
    ITTShareAppConfig getAppConfig();

    ITTShareKeyConfig getKeyConfig();
}
