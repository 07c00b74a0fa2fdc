/*
 * Adapts a game-side app config to the share SDK's app config interface by forwarding each call to
 * the wrapped object. When no config was supplied, the getters return null and openPage does
 * nothing, so a missing config causes no error here.
 */
package gsdk.impl.share.DEFAULT;

import android.content.Context;

import com.bytedance.ttgame.module.share.api.depend.ITTShareAppConfig;
import com.bytedance.ug.sdk.share.api.depend.IShareAppConfig;

import org.json.JSONObject;

public class ShareAppConfigAdapter implements IShareAppConfig {
    private ITTShareAppConfig appConfig;

    public ShareAppConfigAdapter(ITTShareAppConfig shareAppConfig) {
        // A null argument leaves the field null, and every method below checks for that before
        // delegating.
        if (shareAppConfig != null) {
            this.appConfig = shareAppConfig;
        }
    }

    @Override
    public String getAppId() {
        if (this.appConfig != null) {
            return this.appConfig.getAppId();
        }
        return null;
    }

    @Override
    public String getDeviceId() {
        if (this.appConfig != null) {
            return this.appConfig.getDeviceId();
        }
        return null;
    }

    @Override
    public JSONObject getExtraConfig() {
        if (this.appConfig != null) {
            return this.appConfig.getExtraConfig();
        }
        return null;
    }

    @Override
    public void openPage(Context context, String scheme) {
        if (this.appConfig != null) {
            this.appConfig.openPage(context, scheme);
        }
    }
}
