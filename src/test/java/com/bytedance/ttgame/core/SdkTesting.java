package com.bytedance.ttgame.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits shared by the tests of this package: the SDK's start, and a condition met by its threads. */
public final class SdkTesting {
    private SdkTesting() {
    }

    /** The application, once the SDK's init has reached InitCallback.onSuccess. */
    static GameApplication initialized() throws InterruptedException {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        waitFor(() -> IInitialAbilityProvider.STATUS_INIT_SUCCESS.equals(app.getInitResult()), 20000);
        assertEquals(IInitialAbilityProvider.STATUS_INIT_SUCCESS, app.getInitResult());
        return app;
    }

    /** Idles the main looper in short steps until the condition holds or the time is up; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return true;
    }
}
