package gameserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.RecordedRequest;

/**
 * Part of the server stand-in (see GameServer): sends each request to the handler of its path, whatever host
 * the SDK meant. The paths, relative to the servers' roots:
 * <ul>
 * <li>event log: service/2/device_register, service/2/app_log, service/2/log_settings,
 * service/2/app_alert_check (LogRoutes)</li>
 * <li>SDK server: gsdk/settings, gsdk/device/is_emulator, gsdk/cloud/config, gsdk/misc/im/get_token,
 * gsdk/text/translation, gsdk/text/v2/translation, gsdk/text/lang_detect, gsdk/forceupdate/valid,
 * gsdk/location/ip (SdkRoutes)</li>
 * <li>account: gsdk/account/login (and the CN server's sdk/account/login), gsdk/account/sdk_open_id,
 * gsdk/account/visitor_status, gsdk/account/visitor/release, gsdk/account/activation_code/verify,
 * sdk/account/account_code/login, .../create, .../password/change, .../query (AccountRoutes)</li>
 * <li>performance monitor: monitor/appmonitor/v3/settings, monitor/collect/batch (MonitorRoutes)</li>
 * <li>shared media: share/media/NAME.png and .mp4 (ShareRoutes)</li>
 * <li>IM server: v1/im/&lt;cmd&gt; (protobuf packets), v1/im/upload, v1/im/file/..., and the long connection's
 * WebSocket at ws/v2 (ImRoutes)</li>
 * <li>praise dialog: praise/v1/dialog/enable, praise/v1/dialog/result (RatingRoutes)</li>
 * <li>UDP probing: udp/v1/strategy (UdpRoutes; the probes go to UdpEcho)</li>
 * <li>push: cloudpush/pull, cloudpush/update_sender, cloudpush/callback/click,
 * cloudpush/callback/android_red_badge (PushRoutes)</li>
 * <li>pay: gsdk/pay/products, gsdk/pay/activity_goods, gsdk/pay/order/create, gsdk/pay/rewards,
 * gsdk/pay/rewards/receive, and the app store's store/v1/skus (PayRoutes)</li>
 * <li>notices (bulletins): gsdk/notice/list (NoticeRoutes)</li>
 * <li>web pages: obj/... (the SDK's static pages, e.g. CloudConfigManager.DEFAULT_WEB_URL) and
 * gsdk/agreement/... (the agreement pages that gsdk/cloud/config names) (SdkRoutes)</li>
 * </ul>
 * Another path answers 404; a handler that fails answers 500 with the reason.
 */
final class GameDispatcher extends Dispatcher {
    interface Route {
        MockResponse handle(GameRequest request) throws Exception;
    }

    private static final AtomicLong LOG_IDS = new AtomicLong();
    private final Map<String, Route> routes = new HashMap<>();
    /** path prefix (ending with "/") -> route, for the paths below it. */
    private final Map<String, Route> prefixRoutes = new HashMap<>();

    GameDispatcher() {
        LogRoutes.register(this);
        SdkRoutes.register(this);
        AccountRoutes.register(this);
        MonitorRoutes.register(this);
        ShareRoutes.register(this);
        RatingRoutes.register(this);
        UdpRoutes.register(this);
        PushRoutes.register(this);
        ImRoutes.register(this);
        PayRoutes.register(this);
        NoticeRoutes.register(this);
    }

    void add(String path, Route route) {
        routes.put(GameRequest.trimSlashes(path), route);
    }

    /** A route for every path below this one. */
    void addPrefix(String path, Route route) {
        prefixRoutes.put(GameRequest.trimSlashes(path) + "/", route);
    }

    private Route find(String path) {
        Route route = routes.get(path);
        if (route != null) {
            return route;
        }
        for (Map.Entry<String, Route> entry : prefixRoutes.entrySet()) {
            if (path.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public MockResponse dispatch(RecordedRequest recorded) {
        GameRequest request = new GameRequest(recorded);
        Route route = find(request.path);
        MockResponse response;
        if (route == null) {
            response = json(404, Json.obj("code", 404, "message", "no such path: /" + request.path));
        } else {
            try {
                response = route.handle(request);
            } catch (Exception e) {
                response = json(500, Json.obj("code", 500, "message", String.valueOf(e)));
            }
        }
        GameServer.LOG.add(request + " -> " + response.getCode());
        return response;
    }

    static MockResponse json(int status, JsonElement body) {
        return new MockResponse.Builder()
                .code(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .body(body.toString())
                .build();
    }

    /** The SDK server's answer: {"code", "message", "log_id", "data"}, with the log id also in x-tt-logid. */
    static MockResponse sdk(int code, String message, JsonElement data) {
        String logId = String.format("%d%06d", System.currentTimeMillis(), LOG_IDS.incrementAndGet() % 1_000_000);
        JsonObject body = Json.obj("code", code, "message", message, "log_id", logId);
        if (data != null) {
            body.add("data", data);
        }
        return new MockResponse.Builder()
                .code(200)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setHeader("x-tt-logid", logId)
                .body(body.toString())
                .build();
    }

    static MockResponse ok(JsonElement data) {
        return sdk(0, "success", data);
    }
}
