/*
 * Exposes the key JSON from a game-side key config to the share SDK, returning null when no config
 * was given to the constructor.
 */
package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.module.share.api.depend.ITTShareKeyConfig;
import com.bytedance.ug.sdk.share.api.depend.IShareKeyConfig;

import org.json.JSONObject;

public class ShareKeyConfigAdapter implements IShareKeyConfig {
    private ITTShareKeyConfig keyConfig;

    public ShareKeyConfigAdapter(ITTShareKeyConfig shareKeyConfig) {
        this.keyConfig = shareKeyConfig;
    }

    @Override
    public JSONObject getKeys() {
        if (this.keyConfig != null) {
            return this.keyConfig.getKeys();
        }
        return null;
    }
}
