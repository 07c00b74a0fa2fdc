package com.bytedance.ttgame.core;

import static com.bytedance.ttgame.core.SdkTesting.initialized;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.channel.debugflag.DebugFlagManager;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The debug switch and the BOE and sandbox test environments. */
@RunWith(ServerRunner.class)
public class DebugSwitchTest {

    /** Debug takes effect at once; BOE and sandbox are stored for the next start, this start keeps its environment. */
    @Test
    public void switchesAreStoredAndDebugTakesEffect() throws Exception {
        GameApplication app = initialized();
        Rocket rocket = Rocket.getInstance();
        assertFalse(rocket.isDebugEnable());
        rocket.setDebug(app, true);
        assertTrue(rocket.isDebugEnable());
        rocket.setDebug(app, false);
        assertFalse(rocket.isDebugEnable());

        rocket.setBoe(app, true, "boe_gsdk_test");
        rocket.setSandbox(app, true);
        assertTrue(rocket.isBOEEnable(app));
        assertTrue(rocket.isSandboxEnable(app));
        assertFalse(DebugFlagManager.isSandBoxActive());
        rocket.setBoe(app, false, null);
        rocket.setSandbox(app, false);
        assertFalse(rocket.isBOEEnable(app));
        assertFalse(rocket.isSandboxEnable(app));
    }

    /** The next start runs in the environments that were switched on (a stored switch wins over config.json). */
    @Test
    public void nextStartTakesTheStoredEnvironment() throws Exception {
        GameApplication app = initialized();
        Rocket.getInstance().setSandbox(app, true);
        Rocket.getInstance().setBoe(app, true, "");
        DebugFlagManager.get().init(app);
        assertTrue(DebugFlagManager.isSandBoxActive());
        assertTrue(DebugFlagManager.isBoeActive());
        assertEquals("prod", app.getSharedPreferences("shared_prefs_doraemon", 0).getString("boe_header", null));
        Rocket.getInstance().setSandbox(app, false);
        Rocket.getInstance().setBoe(app, false, "");
        DebugFlagManager.get().init(app);
        assertFalse(DebugFlagManager.isSandBoxActive());
        assertFalse(DebugFlagManager.isBoeActive());
    }
}
