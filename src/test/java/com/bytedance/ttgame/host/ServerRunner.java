/*
 * Starts GameServer when the runner is built, before Robolectric creates the application for any
 * test. It also keeps the gameserver package out of Robolectric's instrumenting class loader, so
 * test code and sandboxed SDK code see a single copy of that package's static state.
 */
package com.bytedance.ttgame.host;

import gameserver.GameServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner with the server stand-in up before the application is created, as a device's network is
 * there before the game starts. The stand-in's classes are shared with the sandbox, so a test reads the same state.
 */
public class ServerRunner extends RobolectricTestRunner {
    public ServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // The constructor runs once per test class, so the server is up before the first test
        // method.
        GameServer.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("gameserver.")
                .build();
    }
}
