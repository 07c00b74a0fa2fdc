/*
 * Supplies the share SDK's network layer through the game framework's services. The host is chosen
 * by build flavor and region, and each request builds a fresh Retrofit instance for its url before
 * sending it through the HTTP API service. GET and POST handle failures differently, as noted
 * below.
 */
package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.TTHttpApi;
import com.bytedance.ttgame.module.share.api.depend.ITTShareNetworkConfig;
import com.bytedance.ttgame.sdk.module.utils.I18nUtils;

import org.json.JSONObject;

public class ShareNetworkConfigImpl implements ITTShareNetworkConfig {
    @Override
    public String getHost() {
        if (FlavorUtilKt.isI18nFlavor()) {
            // International builds pick the America host when I18nUtils reports that region, and
            // the other international host otherwise.
            return I18nUtils.isAmerica() ? "https://share-va.example" : "https://share-sg.example";
        } else {
            return "https://share.example";
        }
    }

    @Override
    public String executeGet(int option, String url) throws Exception {
        // Any Exception is printed and turned into a null response, so it does not reach the
        // caller despite the throws clause.
        try {
            IRetrofit iRetrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(url);
            return ModuleManager.INSTANCE.getService(TTHttpApi.class).get(iRetrofit, false, url, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String executePost(int option, String url, JSONObject json) throws Exception {
        // Unlike executeGet, exceptions from building or sending the request reach the caller.
        // getBytes() encodes with the platform default charset.
        byte[] data = json.toString().getBytes();
        IRetrofit iRetrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(url);
        return ModuleManager.INSTANCE.getService(TTHttpApi.class)
                .doPost(iRetrofit, url, null ,new TTHttpApi.TTHttpBody(null,data));
    }

    @Override
    public int checkResponseException(Throwable throwable) {
        // Every throwable is printed and classified as 0.
        throwable.printStackTrace();
        return 0;
    }

}
