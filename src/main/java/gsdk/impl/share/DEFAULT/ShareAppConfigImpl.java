/*
 * Supplies app-level settings to the share module: the app id from the stored TTShareConfig, the
 * device id from the main internal service, and a fixed JSON of feature flags. Pages are opened
 * through an ACTION_VIEW intent.
 */
package gsdk.impl.share.DEFAULT;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.share.api.depend.ITTShareAppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareAppConfigImpl extends ITTShareAppConfig {

    private TTShareConfig appInfo;

    public ShareAppConfigImpl(TTShareConfig appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public void openPage(Context context, String url) {
        // A null context, or a null or empty URL, is skipped rather than launching an intent.
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        }
    }

    @Override
    public String getAppId() {
        // Returns an empty string when no config was given.
        return appInfo != null ? appInfo.appId : "";
    }

    @Override
    public String getDeviceId() {
        // Requires the main internal service to be registered, because its result is dereferenced
        // directly.
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId();
    }

    @Override
    public JSONObject getExtraConfig() {
        // extra 配置
        JSONObject jsonObject = new JSONObject();
        // Builds a new object on every call with constant values; for example,
        // check_album_image_num is always 5. If a put failed, the stack trace is printed and the
        // partly filled object is still returned.
        try {
            jsonObject.put("enable_token", false);
            jsonObject.put("enable_get_share_info", true);
            jsonObject.put("enable_download_dialog_cancel", true);
            jsonObject.put("enable_download_dialog_cancel_touch_outside", false);
            jsonObject.put("enable_hidden_watermark", true);
            jsonObject.put("check_album_image_num", 5);
            jsonObject.put("hide_save_image_preview_dialog",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
