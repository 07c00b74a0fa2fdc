package com.bytedance.ttgame.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.ttgame.module.main.bridge.common.IInitialAbilityProvider;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The tests' waits: the SDK's start, and a condition met by its threads. */
public final class SdkTesting {
    /** A server address where nothing listens. */
    static final String UNREACHABLE =
            "http://" + java.net.InetAddress.getLoopbackAddress().getHostAddress() + ":1/";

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
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return condition.getAsBoolean();
            }
        }
        return true;
    }

    /** Waits until the condition holds; fails after 60 s (so a slow machine's worker threads get their time too). */
    public static void await(BooleanSupplier condition) {
        assertTrue("timed out", waitFor(condition, 60_000));
    }
}
