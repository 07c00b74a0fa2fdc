/*
 * Implements WsAppProvider by storing app entries as one JSON array string through PrefsHelper.
 * getApps parses the stored array, keeps only entries that pass isValidApp, and keys them by
 * WsChannelService.a. It returns an empty map when nothing is stored or parsing fails. setApps
 * filters the given map with the same check and overwrites the stored string. Because both
 * directions apply isValidApp, entries rejected there are neither saved nor loaded.
 */
package gsdk.library.wrapper_net;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.wschannel.app.IWsApp;
import com.bytedance.common.wschannel.model.SsWsApp;
import com.bytedance.common.wschannel.server.WsChannelService;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import gsdk.library.wrapper_utility.Logger;
import gsdk.library.wrapper_utility.StringUtils;

class SpAppStore implements WsAppProvider {
    private static final String TAG = "co";
    private final Context context;

    SpAppStore(Context context) {
        this.context = context;
    }

    @Override
    public Map<Integer, IWsApp> getApps() {
        // LinkedHashMap keeps the stored array order. When two entries produce the same key, the
        // later array element replaces the earlier one.
        Map<Integer, IWsApp> mSsWsApps = new LinkedHashMap<>();
        try {
            String str = PrefsHelper.getInstance(context).getAppsJson();
            Logger.d(TAG, "load from sp : " + str);
            if (TextUtils.isEmpty(str)) {
                return mSsWsApps;
            }
            JSONArray jsonArray = new JSONArray(str);
            int size = jsonArray.length();
            if (size <= 0) {
                return mSsWsApps;
            }
            // An exception while parsing any element ends the loop, yet the apps already added are
            // still returned.
            for (int i = 0; i < size; i++) {
                JSONObject itemObj = jsonArray.optJSONObject(i);
                SsWsApp app = new SsWsApp.a_2().a(itemObj);
                if (isValidApp(app)) {
                    mSsWsApps.put(WsChannelService.a(app), app);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mSsWsApps;
    }

    /**
     * Requires positive channel id, app id, app version and FPID; a non-empty key, device id,
     * install id and connect URL list; and platform exactly 0.
     */
    private boolean isValidApp(IWsApp app) {
        if (app == null) {
            return false;
        }
        if (app.getChannelId() <= 0) {
            return false;
        }
        if (app.getAppId() <= 0) {
            return false;
        }
        if (StringUtils.isEmpty(app.getAppKey())) {
            return false;
        }
        if (app.getAppVersion() <= 0) {
            return false;
        }
        if (app.getConnectUrls().isEmpty()) {
            return false;
        }
        if (StringUtils.isEmpty(app.getDeviceId())) {
            return false;
        }
        if (app.getFPID() <= 0) {
            return false;
        }
        if (StringUtils.isEmpty(app.getInstallId())) {
            return false;
        }
        if (app.getPlatform() != 0) {
            return false;
        }
        return true;
    }

    @Override
    public void setApps(Map<Integer, IWsApp> apps) {
        if (apps == null) {
            return;
        }
        JSONArray array = new JSONArray();
        // Iteration holds the lock on WsChannelService.class, so it is serialized with any other
        // code that synchronizes on that class.
        synchronized (WsChannelService.class) {
            for (Map.Entry<Integer, IWsApp> entry : apps.entrySet()) {
                // An entry whose check or toJson throws is skipped, and the remaining entries are
                // still saved.
                try {
                    if (isValidApp(entry.getValue())) {
                        array.put(entry.getValue().toJson());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            Logger.d(TAG, "save to sp : " + array.toString());
            // An empty map, or one whose entries all fail validation, still writes "[]", replacing
            // whatever was stored.
            PrefsHelper.getInstance(context).saveAppsJson(array.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
