/*
 * Exercises the translate service two ways: through the Unity tunnel, where the call is a JSON
 * message and the answer comes back as a message sent to UnityPlayer, and directly through the
 * service registered in ModuleManager, where the answer comes back through a callback that stores
 * it in an AtomicReference. Both waiting helpers idle the main looper while they poll, because
 * callbacks land there. The assertions expect Chinese text to come back with an "[en] " prefix and
 * English text to come back unchanged. One test sets a default locale the server refuses, and
 * another feeds TranslateResponseCallback a 502 reply directly, with no request.
 */
package com.bytedance.ttgame.module.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.SdkTesting;
import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.host.ServerRunner;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.translate.api.DetectTranslateCallback;
import com.bytedance.ttgame.module.translate.api.ITranslateService;
import com.bytedance.ttgame.module.translate.api.TranslateCallback;
import com.bytedance.ttgame.module.translate.api.TranslateModel;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(ServerRunner.class)
public class TranslateTest {

    /** Waits (bounded) for the answer of an asynchronous call, idling the main looper where callbacks land. */
    static <T> T await(AtomicReference<T> answer) {
        SdkTesting.await(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * Polls up to 200 rounds, 25 ms apart, so about five seconds plus idling time, for a message
     * in UnityPlayer.sentMessages whose JSON carries this callbackId. It returns that reply's data
     * object, or throws AssertionError if none arrives.
     */
    static JSONObject awaitUnityReply(String callbackId) throws Exception {
        for (int i = 0; i < 200; i++) {
            // Idling first runs queued main-looper work, which is where the bridge's reply is
            // produced.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (String message : UnityPlayer.sentMessages) {
                // Each message is parsed from its first '{', so any text before the JSON payload
                // is skipped. The whole list is rescanned every round, so replies to other calls
                // are seen too; matching on callbackId picks out this one.
                JSONObject reply = new JSONObject(message.substring(message.indexOf('{')));
                // optString gives an empty string when callbackId is absent, so such messages
                // never match a real id.
                if (callbackId.equals(reply.optString("callbackId"))) {
                    return reply.getJSONObject("data");
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no reply " + callbackId);
    }

    private static ITranslateService service() {
        return ModuleManager.INSTANCE.getService(ITranslateService.class);
    }

    /**
     * Folds both outcomes into one reference: a List on success and a GSDKError on failure. Each
     * test casts the answer to the case it expects.
     */
    private static TranslateCallback into(AtomicReference<Object> answer) {
        return new TranslateCallback() {
            @Override
            public void onSuccess(List<TranslateModel> result) {
                answer.set(result);
            }

            @Override
            public void onFail(GSDKError gsdkError) {
                answer.set(gsdkError);
            }
        };
    }

    @Test
    public void translateThroughTunnel() throws Exception {
        // The tunnel message names the call and a callbackId, and the reply is found again by that
        // id. The two texts go in as one array, and the reply's data array is read back in the
        // same order.
        GBridgeManager.call("tunnel_unity", "{\"callName\":\"translate\",\"callbackId\":\"tr1\","
                + "\"data\":{\"texts\":[\"你好\",\"hello\"]}}");

        JSONObject reply = awaitUnityReply("tr1");
        assertEquals(0, reply.getInt("code"));
        JSONArray data = reply.getJSONArray("data");
        assertEquals("你好", data.getJSONObject(0).getString("originText"));
        // The Chinese text comes back prefixed with "[en] ", while "hello" at index 1 is returned
        // as it was sent.
        assertEquals("[en] 你好", data.getJSONObject(0).getString("targetText"));
        assertEquals("hello", data.getJSONObject(1).getString("targetText"));
    }

    @Test
    public void translateWithMimeTypeThroughRegistry() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        // The HTML markup stays inside the translated text, as the expected model shows.
        service().translateWithMimeType(Collections.singletonList("<b>你好</b>"), "text/html", into(answer));

        List<?> result = (List<?>) await(answer);
        assertEquals(new TranslateModel("<b>你好</b>", "[en] <b>你好</b>"), result.get(0));
    }

    /** needTranslate answers true for a text in another language than the SDK's, false for one already in it. */
    @Test
    public void needTranslateTellsForeignTexts() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        service().needTranslate(Arrays.asList("你好", "hello"), new DetectTranslateCallback() {
            @Override
            public void onSuccess(List<Boolean> result) {
                answer.set(result);
            }

            @Override
            public void onFail(GSDKError gsdkError) {
                answer.set(gsdkError);
            }
        });

        // The booleans line up with the inputs: the Chinese text needs translating and the English
        // one does not.
        assertEquals(Arrays.asList(true, false), await(answer));
    }

    /** Empty input answers an empty success at once, without a request. */
    @Test
    public void emptyInputAnswersAtOnce() {
        AtomicReference<Object> answer = new AtomicReference<>();
        // There is no await: the reference is read right after the call, so the test passes only
        // if the callback ran synchronously.
        service().translate(Collections.emptyList(), into(answer));
        assertEquals(Collections.emptyList(), answer.get());
    }

    /** A server refusal is mapped to the SDK's code, keeping the server's code and message as the extra error. */
    @Test
    public void serverRefusalIsMapped() throws Exception {
        Locale before = Locale.getDefault();
        // The default locale is changed for this test only. The finally block puts back the
        // previous default so that later tests keep their locale.
        Locale.setDefault(new Locale("xx"));
        try {
            AtomicReference<Object> answer = new AtomicReference<>();
            service().translate(Collections.singletonList("hello"), into(answer));

            GSDKError error = (GSDKError) await(answer);
            assertEquals(-191404, error.getCode());
            assertEquals(-1404, error.getExtraErrorCode());
            // The extra message is expected to name the requested language "xx".
            assertTrue(error.getExtraErrorMessage().contains("xx"));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** A non-2xx reply has no body and fails as a network error (-3000). */
    @Test
    public void errorStatusWithoutABodyFailsAsNetworkError() {
        AtomicReference<Object> answer = new AtomicReference<>();
        // A raw 502 response with null headers and body, wrapped as an error SsResponse, drives
        // the callback without a network call. The call argument is passed as null.
        Response raw = new Response("https://translate.example/", 502, "Bad Gateway", null, null);
        new TranslateResponseCallback(into(answer)).onResponse(null, SsResponse.error(null, raw));

        // The answer is read without waiting, so the failure must be delivered synchronously from
        // onResponse.
        assertEquals(-193001, ((GSDKError) answer.get()).getCode());
    }
}
