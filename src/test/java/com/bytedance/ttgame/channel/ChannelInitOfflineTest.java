/*
 * Checks the SDK's init with no network. The runner points the GameServer host at an unreachable
 * local address, and the test clears the active network. After the main looper is advanced past
 * the init timeout, the reported code must be -901003.
 */
package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bytedance.ttgame.unity.plugin.GameApplication;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(ChannelInitOfflineTest.NoServerRunner.class)
public class ChannelInitOfflineTest {

    /** The device has no network: the SDK's requests go nowhere. */
    public static class NoServerRunner extends RobolectricTestRunner {
        public NoServerRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
            // Set in the runner's constructor so the property is in place before the application
            // and the SDK start.
            System.setProperty(GameServer.HOST_PROPERTY, "http://localhost:9/");
        }
    }

    /** Without a network and a device id, init ends at its timeout with the no-network code. */
    @Test
    public void initTimesOutWithNoNetworkCode() {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device read as offline to any code that asks
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);

        // Moves the main looper's clock forward 31 seconds, so delayed main-thread tasks such as
        // the init timeout run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        assertEquals(Integer.valueOf(-901003), app.getInitResult().first);
    }
}
