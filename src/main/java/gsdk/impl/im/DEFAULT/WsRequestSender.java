/*
 * Encodes each request as a protobuf Request with a fresh sequence id, the session's uid, token
 * and device id, and the inbox. It sends the request over the long connection when that is up,
 * otherwise over HTTP to the configured host. A long-connection request stays in pending until its
 * answer arrives. If none has come after ImConfig.timeoutMs, the same bytes go out once over HTTP.
 * The HTTP path retries while request.takeRetry() allows, after an undecodable body or a status of
 * 500 or above. Every outcome ends in request.handleResponse, and failures get an ImPacket with a
 * null packet.
 */
package gsdk.impl.im.DEFAULT;

import android.text.TextUtils;

import com.bytedance.im.core.proto.Request;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.Response;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Sends the requests of the IM protocol and routes the response packets. A request goes over the
 * long connection while it is up and over HTTP (the session bridge's sendRequest) otherwise; a
 * request the long connection leaves unanswered for ImConfig.timeoutMs goes once more over HTTP.
 * Packets that come over the long connection (send) are answers to a waiting request, matched by
 * sequence id, or pushes, handed to the ImCommandHandler of their command.
 */
public class WsRequestSender {
    public static final String CONTENT_TYPE = "application/x-protobuf";
    public static final String ENCODING = "pb";
    /**
     * The service and method of IM frames on the long connection.
     */
    public static final int WS_SERVICE = 5;
    public static final int WS_METHOD = 1;

    private static final WsRequestSender INSTANCE = new WsRequestSender();
    /**
     * The first id issued is 1.
     */
    private final AtomicLong sequence = new AtomicLong();
    /**
     * Requests waiting for a long-connection answer. Each leaves on its answer, on its timeout or
     * on reset, whichever comes first.
     */
    private final Map<Long, ImRequest<?>> pending = new ConcurrentHashMap<>();
    /**
     * One handler per command. Registering another for the same command replaces it.
     */
    private final Map<Integer, ImCommandHandler> handlers = new ConcurrentHashMap<>();

    public static WsRequestSender getInstance() {
        return INSTANCE;
    }

    public void registerHandler(ImCommandHandler handler) {
        handlers.put(handler.getCmd(), handler);
    }

    /**
     * Forgets the waiting requests; their callbacks are not told.
     */
    public void reset() {
        pending.clear();
    }

    void send(final ImRequest<?> request, RequestBody body, int inbox) {
        final long seqId = sequence.incrementAndGet();
        Map<String, String> headers = new HashMap<>();
        headers.put("uid", String.valueOf(IMSessionState.currentUid));
        Request packet = new Request.Builder()
                .cmd(request.getCmd())
                .sequence_id(seqId)
                .sdk_version("1.0")
                .token(IMSessionState.token)
                .device_id(IMSessionState.getDeviceId())
                .inbox_type(inbox)
                .headers(headers)
                .body(body)
                .build();
        final byte[] bytes = Request.ADAPTER.encode(packet);
        if (WsConnectionManager.getInstance().isWsConnected()) {
            // The request is stored before the frame goes out, so an answer that arrives quickly
            // still finds it.
            pending.put(seqId, request);
            WsHelper.sendMessage(new WsMessage(WS_SERVICE, WS_METHOD, ENCODING, bytes, ENCODING, (short) 0, seqId,
                    request.getCmd(), Collections.<String, String>emptyMap()));
            TaskScheduler.getInstance().schedule(() -> {
                // Only the remove that finds the entry acts, so an answer and the timeout never
                // both handle the request. After a reset the timeout does nothing.
                if (pending.remove(seqId) != null) {
                    ImLogger.logDebug("WsRequestSender, no answer over ws, cmd:" + request.getCmd() + ", seqId:" + seqId);
                    sendHttp(request, bytes, seqId);
                }
            }, ImClient.getInstance().getConfig().timeoutMs);
        } else {
            sendHttp(request, bytes, seqId);
        }
    }

    private void sendHttp(final ImRequest<?> request, final byte[] bytes, final long seqId) {
        String host = ImClient.getInstance().getConfig().customHost;
        // Without a host the request fails at once, with no retry.
        if (TextUtils.isEmpty(host)) {
            ImLogger.logError("WsRequestSender, no IM host, cmd:" + request.getCmd());
            request.handleResponse(new ImPacket(null), null);
            return;
        }
        // The path is "v1/im/" followed by the command number.
        String url = host + "v1/im/" + request.getCmd();
        ImClient.getInstance().getBridge().sendRequest(new HttpRequest(url, CONTENT_TYPE, bytes), new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response, String logId, String traceId, int status) {
                Response packet = decode(response.getBody());
                if (packet == null && request.takeRetry()) {
                    sendHttp(request, bytes, seqId);
                    return;
                }
                handle(request, packet);
            }

            @Override
            public void onFailure(Exception exception, String logId, String traceId, int status) {
                ImLogger.logError("WsRequestSender http failed, cmd:" + request.getCmd() + ", status:" + status);
                // A 4xx or a transport failure, reported as 400, fails without retry.
                if (status >= 500 && request.takeRetry()) {
                    sendHttp(request, bytes, seqId);
                    return;
                }
                request.handleResponse(new ImPacket(null), null);
            }
        });
    }

    /**
     * A packet that came over the long connection.
     */
    public void send(String encoding, byte[] payload) {
        // Accepts a missing or empty encoding as well as "pb". Other encodings are ignored.
        if (payload == null || (!TextUtils.isEmpty(encoding) && !ENCODING.equals(encoding))) {
            return;
        }
        Response packet = decode(payload);
        if (packet == null) {
            return;
        }
        // A sequence id that matches a waiting request makes this an answer. Anything else is
        // treated as a push.
        ImRequest<?> request = packet.sequence_id == null ? null : pending.remove(packet.sequence_id);
        if (request != null) {
            handle(request, packet);
            return;
        }
        ImCommandHandler handler = packet.cmd == null ? null : handlers.get(packet.cmd);
        if (handler != null) {
            // A push without an inbox type goes to inbox 0.
            handler.onResponse(packet.inbox_type == null ? 0 : packet.inbox_type, packet.body);
        } else {
            ImLogger.logDebug("WsRequestSender, packet without receiver, cmd:" + packet.cmd);
        }
    }

    private void handle(ImRequest<?> request, Response packet) {
        ImPacket item = new ImPacket(packet);
        if (!item.isOk()) {
            // The session hears of a failed packet before the request handles it.
            IMSessionState.onPacketFailed(item);
        }
        try {
            request.handleResponse(item, null);
        } catch (Throwable t) {
            ImLogger.logErrorWithCause("WsRequestSender handleResponse, cmd:" + request.getCmd(), t);
        }
    }

    /**
     * Returns null for null or undecodable bytes, after logging the decode error.
     */
    private static Response decode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            return Response.ADAPTER.decode(bytes);
        } catch (Throwable t) {
            ImLogger.logErrorWithCause("WsRequestSender, undecodable packet", t);
            return null;
        }
    }
}
