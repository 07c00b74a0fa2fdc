/*
 * Module API of the crash guard; start is its only call, and repeat calls do nothing.
 */
package com.bytedance.ttgame.module.godzilla.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * The crash guard ("godzilla"). start arms it; init calls it once, on a worker thread that has a
 * Looper.
 */
public interface IGodzillaService extends IModuleApi {
    void start();
}
