/*
 * Handles network common params. The two-argument addCommonParams gets INetService and passes it
 * the url together with a map of the global SDK version and a fixed app id. awaitInit hands off to
 * AppLogUserSetter. The other callbacks do nothing, return null, or return the url as given.
 */
package gsdk.impl.core.DEFAULT;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.INetService;

import gsdk.library.wrapper_applog.AppLogUserSetter;
import gsdk.library.wrapper_net.JsonUtil;
import gsdk.library.wrapper_net.NetRequest;

import java.util.HashMap;
import java.util.Map;

public class NetCommonParams implements JsonUtil.CommonParamsHandler<NetRequest> {
    @Override
    public void onRequest(String url, long cost, NetRequest request) {

    }

    @Override
    public void onError(String url, Throwable error, long cost, NetRequest request) {

    }

    @Override
    public Map<String, String> getHeaders(int event) {
        return null;
    }

    @Override
    public String addCommonParams(String url, boolean appendHost) {
        // Both the net service and the config service are looked up through ModuleManager on every
        // call, not cached.
        INetService netService = ModuleManager.INSTANCE.getService(INetService.class);
        return netService.addCommonParams(url, appendHost, buildCommonParams());
    }

    @Override
    public String addCommonParams(String url, boolean appendHost, Object... params) {
        // This varargs form ignores appendHost and params and returns the url unchanged.
        return url;
    }

    @Override
    public void updateParams(Map<String, String> extra, boolean waitInit) {

    }

    @Override
    public void awaitInit() {
        AppLogUserSetter.awaitInit();
    }

    private HashMap<String, String> buildCommonParams() {
        HashMap<String, String> map = new HashMap<>();
        IGameSdkConfigService gameSdkConfigService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        map.put("sdk_version", gameSdkConfigService.getGlobalSdkVersion());
        // The fixed id is stored as its decimal string, as the map holds only strings.
        map.put("sdk_app_id", String.valueOf(1782));
        return map;
    }
}
