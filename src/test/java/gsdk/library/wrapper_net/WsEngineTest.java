/*
 * Unit and end-to-end tests for the long-connection engine. WsUrlSelector is run with a
 * RetryPolicy against ConnectionMonitor's signal quality. ChannelStateController's timers are
 * driven on the main looper by Robolectric's fake clock through advance. A WsChannelMsg is passed
 * through the codec and back. WsNetwork connects to GameServer's IM long connection with a token
 * fetched over HTTP. ConnectionMonitor is a process-wide singleton, so tests put its quality back
 * to UNKNOWN after changing it.
 */
package gsdk.library.wrapper_net;

import static com.bytedance.ttgame.core.SdkTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.bytedance.common.wschannel.model.WsChannelMsg;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.ProfileGetInfoRequestBody;
import com.bytedance.im.core.proto.Request;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.Response;
import com.bytedance.ttgame.host.ServerRunner;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

/**
 * The rules of the long-connection engine that IM's connection rests on: url failover, the heartbeat
 * state machine, the frame codec, and the engine against the IM server's long connection (messages kept
 * until the channel is connected, pings answered).
 */
@RunWith(ServerRunner.class)
public class WsEngineTest {
    /**
     * The tests below rely on this policy giving a ping every 1000 ms, a 100 ms pong wait, two
     * tries per url and a 100 ms retry delay.
     */
    private static final HeartBeatPolicy POLICY = new HeartBeatPolicy(1000, 60000, 2, 2, 5000, 100, 50);

    /** Each url gets its tries (the first at once, then after longer waits, doubled on a poor network), then the next url; then none. */
    @Test
    public void urlFailoverGivesEachUrlItsTries() {
        WsUrlSelector selector = new WsUrlSelector(Arrays.asList("wss://a.example/ws", "wss://b.example/ws"), new RetryPolicy(POLICY));
        ConnectionMonitor monitor = ConnectionMonitor.getInstance();
        monitor.setQuality(SignalQuality.GOOD);
        // Each url's first try has no delay. The second try waits 100 ms, then the selector moves
        // on to the next url.
        assertEquals(Pair.create("wss://a.example/ws", 0L), selector.selectUrl(monitor));
        assertEquals(Pair.create("wss://a.example/ws", 100L), selector.selectUrl(monitor));
        assertEquals(Pair.create("wss://b.example/ws", 0L), selector.selectUrl(monitor));
        monitor.setQuality(SignalQuality.POOR);
        // On a poor network the second try's delay doubles to 200 ms. After both urls have had
        // their two tries, ("", -1) means none are left.
        assertEquals(Pair.create("wss://b.example/ws", 200L), selector.selectUrl(monitor));
        assertEquals(Pair.create("", -1L), selector.selectUrl(monitor));
        selector.reset();
        assertEquals("wss://a.example/ws", selector.selectUrl(monitor).first);
        // Puts the shared singleton back, so later tests don't see POOR.
        monitor.setQuality(SignalQuality.UNKNOWN);
    }

    /**
     * The heartbeat starts idle until a packet is sent, then pings every interval; a pong in time keeps the
     * connection, a missing pong disconnects it; in the background it goes idle and pings no more.
     */
    @Test
    public void heartbeatPingsAndDisconnectsWithoutPong() {
        int[] pings = new int[1];
        int[] disconnects = new int[1];
        ChannelStateController controller = new ChannelStateController(POLICY);
        controller.start(new HeartbeatCallback() {
            @Override
            public void onDisconnect() {
                disconnects[0]++;
            }

            @Override
            public void onPingDue() {
                pings[0]++;
            }
        }, new Handler(Looper.getMainLooper()));
        controller.onAppStateChanged(AppState.STATE_FOREGROUND);
        // 1500 ms in the foreground without any packet: no ping and still IDLE.
        advance(1500);
        assertEquals(StateType.IDLE, controller.getState());
        assertEquals(0, pings[0]);

        // The first packet turns the controller ACTIVE and schedules a ping 1000 ms later.
        controller.onPacketSent(new ChannelMessage(new WsChannelMsg()));
        assertEquals(StateType.ACTIVE, controller.getState());
        advance(1000);
        assertEquals(1, pings[0]);
        controller.onPingSent();
        // A pong inside the 100 ms wait cancels the disconnect.
        controller.onPong();
        advance(100);
        assertEquals(0, disconnects[0]);

        // 100 + 900 = 1000 ms since the last ping, so the second ping comes due.
        advance(900);
        assertEquals(2, pings[0]);
        controller.onPingSent();
        // No pong within 100 ms, so the controller disconnects once.
        advance(100);
        assertEquals(1, disconnects[0]);

        controller.onPacketSent(new ChannelMessage(new WsChannelMsg()));
        // Going to the background makes an active controller IDLE at once. The 3000 ms below shows
        // it schedules no pings.
        controller.onAppStateChanged(AppState.STATE_BACKGROUND);
        assertEquals(StateType.IDLE, controller.getState());
        int before = pings[0];
        advance(3000);
        assertEquals(before, pings[0]);
    }

    /** The codec keeps every field of a message through a frame, sequence and log ids in their own places. */
    @Test
    public void codecKeepsEveryField() throws Exception {
        WsChannelMsg message = WsChannelMsg.a_2.a(3).a(5L).b(1).c("pb").a(new byte[]{1, 2, 3}).a("gzip").b(42L)
                .a("cmd", "100").a();
        // The log id is set after building, through its own setter.
        message.setLogId(7L);
        // Encodes with the shared codec from CodecHolder and decodes the frame with the same
        // codec.
        WsChannelMsg decoded = CodecHolder.getCodec().decode(CodecHolder.getCodec().encode(message));
        assertEquals(42L, decoded.getSeqId());
        assertEquals(7L, decoded.getLogId());
        assertEquals(5, decoded.getService());
        assertEquals(1, decoded.getMethod());
        assertEquals("pb", decoded.getPayloadType());
        assertEquals("gzip", decoded.getPayloadEncoding());
        assertTrue(Arrays.equals(new byte[]{1, 2, 3}, decoded.getPayload()));
        assertEquals("cmd", decoded.getMsgHeaders().get(0).getKey());
        assertEquals("100", decoded.getMsgHeaders().get(0).getValue());
    }

    /**
     * Through WsNetwork against the IM server's long connection: a message sent while the channel connects
     * goes out once it is connected and its answer comes back; the server's pong to the heartbeat's ping
     * counts as a good network.
     */
    @Test
    public void theEngineCarriesFramesToTheImServer() throws Exception {
        // Copy-on-write lists so that listener calls from engine threads can add entries while the
        // test thread reads them.
        List<WsChannelMsg> received = new CopyOnWriteArrayList<>();
        List<ConnectionState> states = new CopyOnWriteArrayList<>();
        WsNetwork.init(RuntimeEnvironment.getApplication(), new ConnectListener() {
            @Override
            public void onConnectEvent(ConnectEvent event, JSONObject connectJson) {
                states.add(event.state);
            }

            @Override
            public void onMessage(WsChannelMsg message) {
                received.add(message);
            }
        });
        // A real IM token for uid 4242, sent as the "token" header. heartbeat_interval "1" keeps
        // the ping below from taking long.
        String token = token(4242);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);
        headers.put("heartbeat_interval", "1");
        // Channel 77 is the same one used by send, isConnected and disconnect below.
        WsNetwork.connect(ConnectOptions.Builder.create(77).deviceId("1").uid(10000).appId(10000).ticket("im-app-key")
                .installId("1").versionCode(1).urls(Collections.singletonList("wss://im-ws-sg.region-b.example/ws/v2"))
                .headers(headers).build());
        // A profile request for user 4243 with sequence id 9. It is encoded by Request.ADAPTER as
        // the frame's payload.
        Request packet = new Request.Builder().cmd(IMCMD.PROFILE_GET_INFO.getValue()).sequence_id(9L).token(token).inbox_type(0)
                .headers(Collections.singletonMap("uid", "4242"))
                .body(new RequestBody.Builder().profile_get_info(new ProfileGetInfoRequestBody.Builder().userid(4243L).build()).build())
                .build();
        // Sent right after connect, before the channel is up. send must keep the frame until the
        // channel connects.
        assertTrue(WsNetwork.send(WsChannelMsg.a_2.a(77).a(5L).b(1).c("pb").a(Request.ADAPTER.encode(packet)).a("pb").b(9L).a()));

        await(() -> !received.isEmpty());
        // The first frame back is decoded as an IM Response. Its sequence id of 9 ties it to the
        // request.
        Response answer = Response.ADAPTER.decode(received.get(0).getPayload());
        assertEquals(Long.valueOf(9L), answer.sequence_id);
        assertEquals(Integer.valueOf(0), answer.status_code);
        assertEquals("player4243", answer.body.profile_get_info.profile.nick_name);
        assertTrue(WsNetwork.isConnected(77));
        // A snapshot of the states so far: only CONNECTING then CONNECTED.
        assertEquals(Arrays.asList(ConnectionState.CONNECTING, ConnectionState.CONNECTED), new ArrayList<>(states));

        // Resets the quality, so that only the server's pong to a ping can make the wait below see
        // GOOD.
        ConnectionMonitor.getInstance().setQuality(SignalQuality.UNKNOWN);
        await(() -> GameServer.requests().contains("IM ping over ws")
                && ConnectionMonitor.getInstance().getQuality() == SignalQuality.GOOD);
        WsNetwork.disconnect(77);
        await(() -> states.contains(ConnectionState.CONNECT_CLOSED));
        assertTrue(!WsNetwork.isConnected(77));
    }

    /**
     * idleFor moves the looper's fake clock and runs every task that comes due within that time.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Posts "account-" plus the uid and the uid as role_id to the server's token endpoint, then
     * returns data.token from the JSON body.
     */
    private static String token(long uid) throws Exception {
        okhttp3.Request request = new okhttp3.Request.Builder().url(GameServer.baseUrl() + "gsdk/misc/im/get_token")
                .post(new FormBody.Builder().add("access_token", "account-" + uid).add("role_id", String.valueOf(uid)).build())
                .build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string()).getJSONObject("data").getString("token");
        }
    }
}
