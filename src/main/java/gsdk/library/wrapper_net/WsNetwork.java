package gsdk.library.wrapper_net;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.wschannel.model.WsChannelMsg;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The long connections of the SDK, one per channel, over WebSocket. A channel tries its urls in
 * order (each a few times, then the next one), pings every heartbeat_interval seconds (30 by
 * default) and reconnects after a drop until disconnect. Frames carry the payload of a WsChannelMsg.
 * While the setting gsdk.server.url holds a URL, every connection goes to that server (ws or wss as
 * its scheme says) with the path and query of the url it meant.
 */
public class WsNetwork {
    private static final String HOST_PROPERTY = "gsdk.server.url";
    private static final int TRIES_PER_URL = 2;
    private static final long RECONNECT_DELAY_MS = 3000L;

    private static Context context;
    private static ConnectListener listener;
    private static final Map<Integer, Channel> CHANNELS = new ConcurrentHashMap<>();
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "wschannel");
        thread.setDaemon(true);
        return thread;
    });

    public static void init(Application application, ConnectListener connectListener) {
        context = application;
        listener = connectListener;
    }

    public static Context getContext() {
        return context;
    }

    public static void connect(ConnectOptions options) {
        Channel old = CHANNELS.put(options.channelId, new Channel(options));
        if (old != null) {
            old.close();
        }
        CHANNELS.get(options.channelId).open();
    }

    public static void disconnect(int channelId) {
        Channel channel = CHANNELS.remove(channelId);
        if (channel != null) {
            channel.close();
        }
    }

    public static boolean isConnected(int channelId) {
        Channel channel = CHANNELS.get(channelId);
        return channel != null && channel.state == ConnectionState.CONNECTED;
    }

    /**
     * Sends the message's payload on its channel; false when the channel is not connected.
     */
    public static boolean send(WsChannelMsg message) {
        Channel channel = message == null ? null : CHANNELS.get(message.getChannelId());
        return channel != null && channel.send(message);
    }

    private static void event(int channelId, ConnectionState state, String url, String error) {
        ConnectListener l = listener;
        if (l == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("channel_id", channelId);
            json.put("url", url);
            if (error != null) {
                json.put("error", error);
            }
        } catch (Exception ignored) {
            // no key is null
        }
        l.onConnectEvent(new ConnectEvent(channelId, state), json);
    }

    static String redirect(String url) {
        String base = System.getProperty(HOST_PROPERTY);
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(url)) {
            return url;
        }
        Uri target = Uri.parse(base);
        Uri meant = Uri.parse(url);
        String scheme = "https".equals(target.getScheme()) ? "wss" : "ws";
        return scheme + "://" + target.getEncodedAuthority() + (meant.getEncodedPath() == null ? "/" : meant.getEncodedPath())
                + (meant.getEncodedQuery() == null ? "" : "?" + meant.getEncodedQuery());
    }

    private static final class Channel extends WebSocketListener {
        final ConnectOptions options;
        volatile ConnectionState state = ConnectionState.CONNECTION_UNKNOWN;
        volatile boolean closed;
        WebSocket socket;
        int urlIndex;
        int tries;
        String url;

        Channel(ConnectOptions options) {
            this.options = options;
        }

        synchronized void open() {
            if (closed) {
                return;
            }
            if (urlIndex >= options.urls.size()) {
                urlIndex = 0;
            }
            url = options.urls.isEmpty() ? null : options.urls.get(urlIndex);
            if (TextUtils.isEmpty(url)) {
                state = ConnectionState.CONNECT_FAILED;
                event(options.channelId, state, url, "no url");
                return;
            }
            long heartbeat = 30;
            try {
                heartbeat = Long.parseLong(options.headers.getOrDefault("heartbeat_interval", "30"));
            } catch (NumberFormatException ignored) {
                // the default
            }
            OkHttpClient client = new OkHttpClient.Builder().pingInterval(heartbeat, TimeUnit.SECONDS).build();
            Uri.Builder target = Uri.parse(redirect(url)).buildUpon()
                    .appendQueryParameter("aid", String.valueOf(options.appId))
                    .appendQueryParameter("fpid", String.valueOf(options.uid))
                    .appendQueryParameter("device_id", String.valueOf(options.deviceId))
                    .appendQueryParameter("iid", String.valueOf(options.installId))
                    .appendQueryParameter("access_key", String.valueOf(options.headers.get("access_key")))
                    .appendQueryParameter("version_code", String.valueOf(options.versionCode));
            Request.Builder request = new Request.Builder().url(target.build().toString());
            for (Map.Entry<String, String> header : options.headers.entrySet()) {
                if (header.getValue() != null) {
                    request.header(header.getKey(), header.getValue());
                }
            }
            state = ConnectionState.CONNECTING;
            event(options.channelId, state, url, null);
            socket = client.newWebSocket(request.build(), this);
        }

        synchronized void close() {
            closed = true;
            if (socket != null) {
                socket.close(1000, "normal close");
            }
            if (state != ConnectionState.CONNECT_CLOSED) {
                state = ConnectionState.CONNECT_CLOSED;
                event(options.channelId, state, url, null);
            }
        }

        boolean send(WsChannelMsg message) {
            WebSocket ws = socket;
            return state == ConnectionState.CONNECTED && ws != null && message.getPayload() != null
                    && ws.send(ByteString.of(message.getPayload()));
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            if (webSocket != socket) {
                return;
            }
            tries = 0;
            state = ConnectionState.CONNECTED;
            event(options.channelId, state, url, null);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            ConnectListener l = listener;
            if (l == null || webSocket != socket) {
                return;
            }
            WsChannelMsg msg = new WsChannelMsg();
            msg.setChannelId(options.channelId);
            msg.setPayloadEncoding("pb");
            msg.setPayloadType("pb");
            msg.setPayload(bytes.toByteArray());
            l.onMessage(msg);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            dropped(webSocket, "closed " + code + " " + reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            dropped(webSocket, String.valueOf(t));
        }

        private void dropped(WebSocket webSocket, String error) {
            synchronized (this) {
                if (webSocket != socket || closed) {
                    return;
                }
                boolean wasConnected = state == ConnectionState.CONNECTED;
                state = wasConnected ? ConnectionState.CONNECT_CLOSED : ConnectionState.CONNECT_FAILED;
                event(options.channelId, state, url, error);
                if (++tries >= TRIES_PER_URL) {
                    tries = 0;
                    urlIndex++;
                }
            }
            TIMER.schedule(this::open, RECONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
        }
    }
}
