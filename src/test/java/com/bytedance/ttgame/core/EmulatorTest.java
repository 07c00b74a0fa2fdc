package com.bytedance.ttgame.core;

import static com.bytedance.ttgame.core.SdkTesting.UNREACHABLE;
import static com.bytedance.ttgame.core.SdkTesting.initialized;
import static com.bytedance.ttgame.core.SdkTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.EmulatorResult;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.unity.plugin.GameApplication;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.atomic.AtomicReference;

/** The emulator check: the game asks Rocket, the SDK asks the server and keeps its answer. */
@RunWith(ServerRunner.class)
public class EmulatorTest {
    /** Rocket.isEmulator answers the game through the secure service. */
    @Test
    public void rocketAnswersTheGame() throws Exception {
        initialized();
        AtomicReference<Object> answer = new AtomicReference<>();
        Rocket.getInstance().isEmulator(new IEmulatorCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isEmulator, String address) {
                answer.set(isEmulator);
            }

            @Override
            public void onFailed(GSDKError error) {
                answer.set(error);
            }
        });
        assertTrue(waitFor(() -> answer.get() != null, 10000));
        assertTrue(answer.get() instanceof Boolean);
    }

    /** The SDK's own check; the answer is "ok:" or "failed:" with the result. */
    private static String check() throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        ModuleManager.INSTANCE.getService(IMainInternalService.class).isEmulator(new ICallback<EmulatorResult>() {
            @Override
            public void onSuccess(EmulatorResult r) {
                answer.set("ok:" + r.isEmulator);
            }

            @Override
            public void onFailed(EmulatorResult r) {
                answer.set("failed:" + r.isEmulator);
            }
        });
        assertTrue(waitFor(() -> answer.get() != null, 10000));
        return answer.get();
    }

    /** The server's answers that reached the monitor. */
    private static long answersReported() {
        return GameServer.monitorLogs().stream()
                .filter(l -> l.contains("\"service\":\"device_is_emulator_all\",\"category\":{\"status\":0")).count();
    }

    /** A check without a callback keeps the server's answer and reports it all the same. */
    @Test
    public void aCheckWithoutCallbackIsStillKeptAndReported() throws Exception {
        GameApplication app = initialized();
        long before = answersReported();
        ModuleManager.INSTANCE.getService(IMainInternalService.class).isEmulator(null);
        assertTrue(waitFor(() -> answersReported() > before, 20000));
        assertEquals("false", SpUtil.getSharedPreferences("is_emulator", app, "unknown"));
    }

    /**
     * The server judges this registered device no emulator; the answer is kept and reported to the monitor. With the
     * server out of reach the kept answer is given; with none kept the check fails.
     */
    @Test
    public void serverAnswerIsKeptReportedAndFallenBackTo() throws Exception {
        GameApplication app = initialized();
        String server = System.getProperty(GameServer.HOST_PROPERTY);
        try {
            System.setProperty(GameServer.HOST_PROPERTY, UNREACHABLE);
            assertEquals("failed:false", check());
        } finally {
            System.setProperty(GameServer.HOST_PROPERTY, server);
        }
        assertEquals("ok:false", check());
        assertTrue(GameServer.requests().stream().anyMatch(r -> r.contains("gsdk/device/is_emulator -> 200")));
        assertEquals("false", SpUtil.getSharedPreferences("is_emulator", app, "unknown"));
        assertTrue(waitFor(() -> GameServer.monitorLogs().stream()
                .anyMatch(l -> l.contains("\"service\":\"device_is_emulator_all\"")), 20000));
        try {
            System.setProperty(GameServer.HOST_PROPERTY, UNREACHABLE);
            assertEquals("ok:false", check());
        } finally {
            System.setProperty(GameServer.HOST_PROPERTY, server);
        }
    }
}
