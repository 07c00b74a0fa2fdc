/*
 * Returns the share keys from the stored TTShareConfig as a new JSONObject parsed from their
 * string form.
 */
package gsdk.impl.share.DEFAULT;

import com.bytedance.ttgame.module.share.api.depend.ITTShareKeyConfig;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ShareKeyConfigImpl implements ITTShareKeyConfig {

    private TTShareConfig appInfo;

    public ShareKeyConfigImpl(TTShareConfig appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public JSONObject getKeys() {
        if (appInfo != null) {
            try {
                // A parse failure or a null shareKeys is logged and gives null, the same result as
                // a null config.
                return new JSONObject(appInfo.shareKeys.toString());
            } catch (JSONException | NullPointerException e) {
                Timber.e(e.getMessage());
                return null;
            }
        }
        return null;
    }
}
