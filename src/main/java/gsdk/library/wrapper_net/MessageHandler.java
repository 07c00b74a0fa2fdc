/*
 * Every change to a Channel happens on the handler's looper. The public methods connect,
 * disconnect, send and processMessage only update the concurrent channel map and the app list and
 * then post work, and OkHttp's socket callbacks are posted there too. A channel cycles through
 * next, open after the selector's delay, onOpen, then the heartbeat. Any drop, failure or
 * heartbeat timeout goes through dropped, which reports the state and calls next again until the
 * selector gives up. Each callback checks closed and that its socket is still current, so late
 * events from a replaced socket are ignored.
 */
package gsdk.library.wrapper_net;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.wschannel.app.IWsApp;
import com.bytedance.common.wschannel.model.WsChannelMsg;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import gsdk.library.wrapper_utility.Logger;
import gsdk.library.wrapper_utility.ProcessUtil;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The engine of the long connections, one WebSocket per channel, all handled on the looper it is built
 * with ("wschannel"). A channel walks its urls with a WsUrlSelector (each url's tries and waits from a
 * RetryPolicy); its frames go through the codec of CodecHolder; while it is connected a
 * ChannelStateController runs its heartbeat (a "ping" frame every ping interval, a disconnect when no
 * "pong" comes within the pong timeout, idle in the background). The monitor hears of each state
 * change; messages sent while a channel connects wait in the send queue. The control tells whether the
 * network may be used, and connectivity changes (ConnectivityReceiver, message 3) reconnect the
 * channels that are down.
 *
 * While the setting gsdk.server.url holds a URL, every connection goes to that server (ws or wss as its
 * scheme says) with the path and query of the url it meant.
 */
public class MessageHandler extends Handler {
    private static final String TAG = "WsChannelSdk_ok";
    /**
     * Read on every open in redirect, so changing this system property affects later connections,
     * not sockets already open.
     */
    private static final String HOST_PROPERTY = "gsdk.server.url";
    /** The payload types of the heartbeat frames. */
    static final String PING = "ping";
    static final String PONG = "pong";

    /**
     * The only message.what that processMessage acts on; all other codes are ignored.
     */
    static final int MSG_NETWORK_CHANGED = 3;

    private final Context context;
    private final WsAppProvider appProvider;
    private final WsSendQueue sendQueue;
    private final WsConnectionMonitor monitor;
    private final WsChannelControl control;
    /**
     * Concurrent, because the public methods touch it from any thread while the looper iterates it
     * in reconnectDown and setAppState.
     */
    private final Map<Integer, Channel> channels = new ConcurrentHashMap<>();
    /**
     * Insertion-ordered and guarded by its own lock. Each change hands the app provider a fresh
     * copy, so edits made afterwards never reach the map the provider holds.
     */
    private final Map<Integer, IWsApp> apps = new LinkedHashMap<>();
    /**
     * Volatile, because the lifecycle callbacks write it on the main thread and startHeartbeat
     * reads it on the looper.
     */
    private volatile AppState appState;

    public MessageHandler(Context context, Looper looper, WsAppProvider appProvider, WsSendQueue sendQueue,
                          WsConnectionMonitor monitor, WsChannelControl control) {
        super(looper);
        this.context = context;
        this.appProvider = appProvider;
        this.sendQueue = sendQueue;
        this.monitor = monitor;
        this.control = control;
        // Set from a single foreground check here; after that only AppStateWatcher changes it,
        // when an activity starts or stops.
        this.appState = context != null && ProcessUtil.isAppInForeground(context, context.getPackageName())
                ? AppState.STATE_FOREGROUND : AppState.STATE_BACKGROUND;
        // The listener may fire on any thread, so it posts. Only a regained network is handled
        // here, by restarting channels that are down; next checks control.isConnected itself.
        control.setStateListener(connected -> post(() -> {
            if (connected) {
                reconnectDown();
            }
        }));
        control.connect();
        watch();
    }

    private void watch() {
        if (context == null) {
            return;
        }
        // A RuntimeException here is only logged. Channels then reconnect only through the
        // control's listener or their own retries.
        try {
            context.getApplicationContext().registerReceiver(new ConnectivityReceiver(context, this),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (RuntimeException e) {
            Logger.warn(TAG, "no connectivity broadcasts: " + e);
        }
        // The lifecycle callbacks need the Application; without it, appState keeps its initial
        // value.
        if (context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new AppStateWatcher());
        }
    }

    public WsConnectionMonitor getMonitor() {
        return monitor;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Opens the channel of the options (closing the one it had).
     */
    public void connect(final ConnectOptions options) {
        // The new channel replaces the old one in the map at once, so send and isConnected see it
        // before the old socket is closed.
        final Channel channel = new Channel(options);
        Channel old = channels.put(options.channelId, channel);
        synchronized (apps) {
            apps.put(options.channelId, options);
            appProvider.setApps(new LinkedHashMap<>(apps));
        }
        // Stores a connected flag through PrefsHelper; disconnect clears it only when the last
        // channel is gone.
        PrefsHelper.getInstance(context).setConnected(true);
        // Close and start run together on the looper, so the old channel is marked closed before
        // the new one opens, and the old socket's later callbacks stop at their closed checks.
        post(() -> {
            if (old != null) {
                old.close();
            }
            channel.next();
        });
    }

    public void disconnect(int channelId) {
        // Removed from the map at once, so sends to this id return false from now on, even before
        // the close runs.
        final Channel channel = channels.remove(channelId);
        synchronized (apps) {
            apps.remove(channelId);
            appProvider.setApps(new LinkedHashMap<>(apps));
        }
        // Checked right after the removal, so the flag clears only when this was the last channel.
        if (channels.isEmpty()) {
            PrefsHelper.getInstance(context).setConnected(false);
        }
        if (channel != null) {
            post(() -> {
                channel.close();
                // The monitor learns the channel is gone only after close has reported its final
                // state.
                monitor.onRemoved(channelId);
            });
        }
    }

    public boolean isConnected(int channelId) {
        Channel channel = channels.get(channelId);
        // state is volatile, so a caller on another thread reads the latest value written on the
        // looper.
        return channel != null && channel.state == ConnectionState.CONNECTED;
    }

    /**
     * Sends the message on its channel, or keeps it until the channel is connected; false when the
     * channel is not open.
     */
    public boolean send(final WsChannelMsg message) {
        // A null message or an unknown channel id returns false, and nothing is queued.
        final Channel channel = message == null ? null : channels.get(message.getChannelId());
        if (channel == null) {
            return false;
        }
        // Any state other than CONNECTED, including CONNECTING, FAILED, CLOSED and UNKNOWN, puts
        // the message in sendQueue, so true here means accepted, not sent.
        if (channel.state != ConnectionState.CONNECTED) {
            sendQueue.offer(message);
            return true;
        }
        // Even when connected, the write happens later on the looper; if the socket was lost in
        // the meantime, write returns the message to the queue.
        post(() -> channel.write(message));
        return true;
    }

    /**
     * Message 3 (arg1: 2 no network, 3 Wi-Fi, 4 other) comes from ConnectivityReceiver.
     */
    public void processMessage(Message message) {
        if (message.what != MSG_NETWORK_CHANGED) {
            return;
        }
        // Every arg1 except 2 counts as available, so an unrecognised network type is treated as
        // usable.
        final boolean available = message.arg1 != 2;
        post(() -> {
            // The shared ConnectionMonitor is the object that next hands to selectUrl.
            ConnectionMonitor.getInstance().setAvailable(available);
            if (available) {
                reconnectDown();
            }
        });
    }

    /** Each channel that is not connected or connecting starts over from its first url. */
    private void reconnectDown() {
        // Runs on the looper. CONNECTING channels are skipped so that a socket in progress is not
        // replaced. next removes any pending openTask first, so a channel already waiting out a
        // retry delay is rescheduled rather than opened twice.
        for (Channel channel : channels.values()) {
            if (channel.state != ConnectionState.CONNECTED && channel.state != ConnectionState.CONNECTING) {
                channel.selector.reset();
                channel.next();
            }
        }
    }

    private void setAppState(AppState state) {
        // Repeats of the same state are dropped, so each activity start after the first posts
        // nothing.
        if (state == appState) {
            return;
        }
        appState = state;
        post(() -> {
            // Uses the state captured by the lambda, not the field, so each post delivers the
            // change it was made for.
            for (Channel channel : channels.values()) {
                if (channel.controller != null) {
                    channel.controller.onAppStateChanged(state);
                }
            }
        });
    }

    /**
     * The property's host and port replace the url's, and its own path is dropped. The url's path,
     * or / when it has none, and its query are kept. Only an https property gives wss, and any
     * other scheme gives ws. An empty property or url returns the url unchanged.
     */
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

    /**
     * heartbeat_interval is read from the headers in seconds, so "30" gives a 30000 ms ping
     * interval. A missing, zero, negative or non-numeric value keeps the default, and every other
     * setting always comes from the defaults.
     */
    private static HeartBeatPolicy policyOf(ConnectOptions options) {
        HeartBeatPolicy defaults = new HeartBeatPolicy().createDefault();
        long ping = defaults.getPingInterval();
        try {
            String seconds = options.headers.get("heartbeat_interval");
            if (seconds != null && Long.parseLong(seconds) > 0) {
                ping = Long.parseLong(seconds) * 1000L;
            }
        } catch (NumberFormatException ignored) {
            // the default
        }
        return new HeartBeatPolicy(ping, defaults.getIdleInterval(), defaults.getMaxFailures(), defaults.getMaxRetries(),
                defaults.getConnectTimeout(), defaults.getReconnectDelay(), defaults.getPongTimeout());
    }

    /**
     * One channel: its options, its url selector and, while connected, its socket and heartbeat. Runs
     * on the handler's looper; the socket's callbacks are posted there.
     */
    private final class Channel extends WebSocketListener {
        final ConnectOptions options;
        final HeartBeatPolicy policy;
        final WsUrlSelector selector;
        final OkHttpClient client;
        /**
         * Volatile, because isConnected and send read it off the looper; every write after the
         * first goes through changed.
         */
        volatile ConnectionState state = ConnectionState.CONNECTION_UNKNOWN;
        /**
         * Set only by close and never cleared. A closed channel ignores every later callback and
         * scheduled open, so a replaced channel cannot come back.
         */
        boolean closed;
        /**
         * The live socket: callbacks compare against it to tell current events from those of a
         * socket already dropped.
         */
        WebSocket socket;
        /**
         * The url chosen by next, before redirect, which is also the url the monitor receives with
         * each state change.
         */
        String url;
        /**
         * Non-null only while a heartbeat is running for the open connection; stopHeartbeat clears
         * it.
         */
        ChannelStateController controller;

        Channel(ConnectOptions options) {
            this.options = options;
            this.policy = policyOf(options);
            this.selector = new WsUrlSelector(options.urls, new RetryPolicy(policy));
            // Each channel builds its own OkHttp client, so its connect timeout follows its own
            // policy.
            this.client = new OkHttpClient.Builder().connectTimeout(policy.getConnectTimeout(), TimeUnit.MILLISECONDS).build();
        }

        /** Picks the url and wait of the next try; none left (or no network) leaves the channel failed. */
        void next() {
            if (closed) {
                return;
            }
            // Cancels a pending open, so a second call to next, for example from reconnectDown,
            // reschedules the try instead of opening twice.
            removeCallbacks(openTask);
            // Without a usable network no try is spent, and the channel waits until reconnectDown
            // is called by the control's listener or by message 3.
            if (!control.isConnected()) {
                changed(ConnectionState.CONNECT_FAILED, "network not usable");
                return;
            }
            Pair<String, Long> choice = selector.selectUrl(ConnectionMonitor.getInstance());
            // An empty url or a negative wait counts as no try left, and the channel stays
            // CONNECT_FAILED until reconnectDown resets the selector.
            if (TextUtils.isEmpty(choice.first) || choice.second < 0) {
                changed(ConnectionState.CONNECT_FAILED, "no url left to try");
                return;
            }
            url = choice.first;
            // The wait is in milliseconds, so a choice of (url, 2000) opens about two seconds
            // later on the looper.
            postDelayed(openTask, choice.second);
        }

        final Runnable openTask = this::open;

        void open() {
            if (closed) {
                return;
            }
            // Redirect runs first, then the ids are appended to whatever query the url already
            // has; access_key is taken from the headers map.
            Uri.Builder target = Uri.parse(redirect(url)).buildUpon()
                    .appendQueryParameter("aid", String.valueOf(options.appId))
                    .appendQueryParameter("fpid", String.valueOf(options.uid))
                    .appendQueryParameter("device_id", String.valueOf(options.deviceId))
                    .appendQueryParameter("iid", String.valueOf(options.installId))
                    .appendQueryParameter("access_key", String.valueOf(options.headers.get("access_key")))
                    .appendQueryParameter("version_code", String.valueOf(options.versionCode));
            Request.Builder request;
            // OkHttp rejects a url whose scheme is not http, https, ws or wss. With no socket
            // open, dropped accepts the null, so the bad url counts as a failed try and next moves
            // on.
            try {
                request = new Request.Builder().url(target.build().toString());
            } catch (IllegalArgumentException e) {
                dropped(null, "bad url " + url);
                return;
            }
            // Every header, including the access_key and heartbeat_interval entries read above, is
            // sent as an HTTP header; null values are skipped because OkHttp's header rejects
            // null.
            for (Map.Entry<String, String> header : options.headers.entrySet()) {
                if (header.getValue() != null) {
                    request.header(header.getKey(), header.getValue());
                }
            }
            // CONNECTING is reported before the socket exists, so reconnectDown leaves the channel
            // alone from here on.
            changed(ConnectionState.CONNECTING, null);
            socket = client.newWebSocket(request.build(), this);
        }

        void close() {
            // closed is set first, so the socket's own closing callbacks, posted later, are
            // ignored.
            closed = true;
            removeCallbacks(openTask);
            stopHeartbeat();
            if (socket != null) {
                socket.close(1000, "normal close");
                socket = null;
            }
            // Skipped when the state is already CONNECT_CLOSED, so the monitor is not told twice.
            if (state != ConnectionState.CONNECT_CLOSED) {
                changed(ConnectionState.CONNECT_CLOSED, null);
            }
        }

        void write(WsChannelMsg message) {
            // An encoding failure (a null frame), a missing socket or a refused send each return
            // the message to sendQueue; OkHttp's send refuses when the socket is closing or its
            // outgoing buffer is full.
            byte[] frame = CodecHolder.getCodec().encode(message);
            if (socket == null || frame == null || !socket.send(ByteString.of(frame))) {
                sendQueue.offer(message);
                return;
            }
            // Only messages that actually went out are reported to the heartbeat.
            if (controller != null) {
                controller.onPacketSent(new ChannelMessage(message));
            }
        }

        private void ping() {
            // A ping carries only the channel id and the ping type, with an empty payload and
            // encoding, and goes through the same codec as data frames.
            WsChannelMsg ping = new WsChannelMsg();
            ping.setChannelId(options.channelId);
            ping.setPayloadType(PING);
            ping.setPayloadEncoding("");
            ping.setPayload(new byte[0]);
            byte[] frame = CodecHolder.getCodec().encode(ping);
            // onPingSent is called only when the frame was accepted, so the heartbeat counts only
            // pings that went out.
            if (socket != null && frame != null && socket.send(ByteString.of(frame)) && controller != null) {
                controller.onPingSent();
            }
        }

        private void startHeartbeat() {
            // A new controller for each connection. Its callbacks capture it and compare it with
            // controller, so late callbacks from a stopped heartbeat do nothing.
            final ChannelStateController heartbeat = new ChannelStateController(policy);
            controller = heartbeat;
            heartbeat.start(new HeartbeatCallback() {
                @Override
                public void onDisconnect() {
                    // The socket is kept in a local before dropped clears the field and is then
                    // cancelled. The onFailure that the cancel causes is posted but ignored,
                    // because the dead socket no longer matches.
                    if (controller == heartbeat && socket != null) {
                        WebSocket dead = socket;
                        dropped(dead, "heartbeat timeout");
                        dead.cancel();
                    }
                }

                @Override
                public void onPingDue() {
                    if (controller == heartbeat) {
                        ping();
                    }
                }
            }, MessageHandler.this);
            // Gives the new heartbeat the current foreground or background state, which it would
            // otherwise learn only at the next change.
            heartbeat.onAppStateChanged(appState);
        }

        private void stopHeartbeat() {
            if (controller != null) {
                // controller is cleared before onStop, so a callback fired from inside onStop sees
                // that it is no longer current.
                ChannelStateController old = controller;
                controller = null;
                old.onStop();
            }
        }

        private void changed(ConnectionState newState, String error) {
            state = newState;
            // Every call reaches the monitor, repeats included, together with the current url and
            // the error text.
            monitor.onStateChanged(options.channelId, newState, url, error);
        }

        private void dropped(WebSocket webSocket, String error) {
            // Events from a replaced or cancelled socket, and any that arrive after close, stop
            // here; only the loss of the current socket counts.
            if (closed || webSocket != socket) {
                return;
            }
            socket = null;
            stopHeartbeat();
            // A connection that had opened is reported as CONNECT_CLOSED and one that never opened
            // as CONNECT_FAILED; either way next schedules the following try.
            changed(state == ConnectionState.CONNECTED ? ConnectionState.CONNECT_CLOSED : ConnectionState.CONNECT_FAILED, error);
            next();
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            post(() -> {
                if (closed || webSocket != socket) {
                    return;
                }
                // A successful open resets the selector, so the next loss starts again at the
                // first url with fresh tries.
                selector.reset();
                changed(ConnectionState.CONNECTED, null);
                startHeartbeat();
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            post(() -> {
                if (closed || webSocket != socket) {
                    return;
                }
                WsChannelMsg message;
                try {
                    // A decoding error is reported to ChannelEventDispatcher and the frame is
                    // dropped, while the connection stays up.
                    message = CodecHolder.getCodec().decode(bytes.toByteArray());
                } catch (Exception e) {
                    ChannelEventDispatcher.getInstance().onError(e);
                    return;
                }
                // Pongs only feed the heartbeat and never reach the listener.
                if (PONG.equals(message.getPayloadType())) {
                    if (controller != null) {
                        controller.onPong();
                    }
                    return;
                }
                // The channel id comes from the options and overrides whatever the decoded frame
                // held.
                message.setChannelId(options.channelId);
                ConnectListener listener = monitor.getConnectListener();
                if (listener != null) {
                    listener.onMessage(message);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answers the peer's close with the same code and reason, completing the close
            // handshake, after which onClosed follows.
            webSocket.close(code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // The close code and reason become the error text reported through dropped.
            post(() -> dropped(webSocket, "closed " + code + " " + reason));
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            post(() -> {
                // Every failure is reported to the dispatcher, even for a socket already replaced;
                // only dropped checks whether the socket is current.
                ChannelEventDispatcher.getInstance().onError(t);
                dropped(webSocket, String.valueOf(t));
            });
        }
    }

    /** The app is in the foreground while one of its activities is started. */
    private final class AppStateWatcher implements Application.ActivityLifecycleCallbacks {
        /**
         * The number of started activities, clamped at zero so that a stop without a counted
         * start, such as one for an activity started before registration, cannot make it negative.
         */
        private int started;

        @Override
        public void onActivityStarted(Activity activity) {
            started++;
            // Each start asserts foreground again, and setAppState ignores it when the app is
            // already in the foreground.
            setAppState(AppState.STATE_FOREGROUND);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            started = Math.max(0, started - 1);
            // Only the last stop moves the app to the background. Going from activity A to B
            // starts B before stopping A, so the count goes 1, 2, 1 and the app stays in the
            // foreground.
            if (started == 0) {
                setAppState(AppState.STATE_BACKGROUND);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
