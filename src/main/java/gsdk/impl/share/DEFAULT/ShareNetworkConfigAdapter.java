/*
 * Adapts a game-side network config to the share SDK's network interface by passing host lookup,
 * GET and POST requests, and error classification straight through. The option and url arguments
 * are forwarded unchanged. When no config was supplied, the string methods return null and error
 * checking returns 0.
 */
package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.module.share.api.depend.ITTShareNetworkConfig;
import com.bytedance.ug.sdk.share.api.depend.IShareNetworkConfig;

import org.json.JSONObject;

public class ShareNetworkConfigAdapter implements IShareNetworkConfig {
    private ITTShareNetworkConfig networkConfig;

    public ShareNetworkConfigAdapter(ITTShareNetworkConfig shareNetworkConfig) {
        this.networkConfig = shareNetworkConfig;
    }

    @Override
    public String getHost() {
        if (this.networkConfig != null) {
            return this.networkConfig.getHost();
        }
        return null;
    }

    @Override
    public String executeGet(int option, String url) throws Exception {
        if (this.networkConfig != null) {
            // Exceptions thrown by the wrapped config are not caught here and reach the caller
            // through the declared throws clause.
            return this.networkConfig.executeGet(option, url);
        }
        return null;
    }

    @Override
    public String executePost(int option, String url, JSONObject json) throws Exception {
        if (this.networkConfig != null) {
            return this.networkConfig.executePost(option, url, json);
        }
        return null;
    }

    @Override
    public int checkResponseException(Throwable throwable) {
        if (this.networkConfig != null) {
            return this.networkConfig.checkResponseException(throwable);
        }
        return 0;
    }
}
