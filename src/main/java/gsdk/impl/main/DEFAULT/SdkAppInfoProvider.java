/*
 * Answers app identity queries for the app-log wrapper using the Android context and SdkConfig.
 * Version numbers and the app name come from the installed package through AppInfoUtil, while
 * channel, SDK app name, app id and update version come from SdkConfig. Device id, session, user,
 * user name, region and start time are fixed at null or 0, and the AB version is an empty string.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.util.StringUtil;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;
import com.bytedance.ttgame.sdk.module.utils.NumberUtils;

public class SdkAppInfoProvider implements gsdk.library.wrapper_applog.AppConfigSource {

    private final Context context;
    private SdkConfig sdkConfig;

    public SdkAppInfoProvider(Context context, SdkConfig sdkConfig) {
        this.context = context;
        this.sdkConfig = sdkConfig;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public String getAbVersion() {
        return "";
    }

    @Override
    public String getSessionId() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getAppName() {
        return AppInfoUtil.getAppName(context);
    }

    @Override
    public String getSdkAppName() {
        return this.sdkConfig.appName;
    }

    @Override
    public String getAppVersionName() {
        return AppInfoUtil.getAppVersionName(context);
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getRegion() {
        return null;
    }

    @Override
    public String getChannelName() {
        // Channel priority: the value from PangolinChannel.get first, then channel_data, then
        // channel, then the fixed literal default when channel is null or empty.
        String pangolinChannel = gsdk.library.wrapper_pangolinsdk.PangolinChannel.get(context);
        if (!TextUtils.isEmpty(pangolinChannel)) {
            return pangolinChannel;
        } else if (!TextUtils.isEmpty(sdkConfig.channel_data)){
            return sdkConfig.channel_data;
        }
        return StringUtil.isNullOrEmpty(sdkConfig.channel) ? "GooglePlay" : sdkConfig.channel;
    }

    @Override
    public String getChannelValue() {
        // Same order as getChannelName(), but returns null instead of a default when nothing is set.
        String pangolinChannel = gsdk.library.wrapper_pangolinsdk.PangolinChannel.get(context);
        if (!TextUtils.isEmpty(pangolinChannel)) {
            return pangolinChannel;
        } else if (!TextUtils.isEmpty(sdkConfig.channel_data)){
            return sdkConfig.channel_data;
        }
        return StringUtil.isNullOrEmpty(sdkConfig.channel) ? null : sdkConfig.channel;
    }

    @Override
    public int getAppVersionCode() {
        return AppInfoUtil.getAppVersionCode(context);
    }

    @Override
    public int getUpdateVersionCode() {
        // 0 counts as unset and falls back to the package version code, so updateVersionCode 0
        // with a package version of 42 returns 42.
        if(sdkConfig.updateVersionCode == 0){
            return AppInfoUtil.getAppVersionCode(context);
        }
        return sdkConfig.updateVersionCode;
    }

    @Override
    public int getVersionCode() {
        // Uses the same source as getAppVersionCode, so the two agree.
        return AppInfoUtil.getAppVersionCode(context);
    }

    @Override
    public String getVersionName() {
        return AppInfoUtil.getAppVersionName(context);
    }

    @Override
    public int getAppId() {
        return NumberUtils.getInteger(sdkConfig.appId,1807);
    }

    @Override
    public long getStartTime() {
        return 0;
    }
}
