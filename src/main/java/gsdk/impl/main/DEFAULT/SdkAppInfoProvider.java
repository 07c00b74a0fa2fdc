package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.util.StringUtil;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;
import com.bytedance.ttgame.sdk.module.utils.NumberUtils;

/**
 * Supplies app, version and channel values from the Context and SdkConfig.
 */
public class SdkAppInfoProvider implements gsdk.library.wrapper_applog.i {

    private final Context context;
    private SdkConfig sdkConfig;

    public SdkAppInfoProvider(Context context, SdkConfig sdkConfig) {
        this.context = context;
        this.sdkConfig = sdkConfig;
    }

    @Override
    public Context a() {
        return context;
    }

    @Override
    public String e() {
        // Several getters return null or an empty string when there is no value to supply.
        return null;
    }

    @Override
    public String i() {
        return "";
    }

    @Override
    public String n() {
        return null;
    }

    @Override
    public String p() {
        return null;
    }

    @Override
    public String b() {
        return AppInfoUtil.getAppName(context);
    }

    @Override
    public String c() {
        return this.sdkConfig.appName;
    }

    @Override
    public String d() {
        return AppInfoUtil.getAppVersionName(context);
    }

    @Override
    public String q() {
        return null;
    }

    @Override
    public String r() {
        return null;
    }

    /**
     * Channel priority: pangolin channel, then channel_data, then channel, and finally
     * "GooglePlay" when none is set.
     */
    @Override
    public String f() {
        String pangolinChannel = gsdk.library.wrapper_pangolinsdk.d.a(context);
        if (!TextUtils.isEmpty(pangolinChannel)) {
            return pangolinChannel;
        } else if (!TextUtils.isEmpty(sdkConfig.channel_data)){
            return sdkConfig.channel_data;
        }
        return StringUtil.isNullOrEmpty(sdkConfig.channel) ? "GooglePlay" : sdkConfig.channel;
    }

    @Override
    public String g() {
        // Same order as f(), but returns null instead of a default when nothing is set.
        String pangolinChannel = gsdk.library.wrapper_pangolinsdk.d.a(context);
        if (!TextUtils.isEmpty(pangolinChannel)) {
            return pangolinChannel;
        } else if (!TextUtils.isEmpty(sdkConfig.channel_data)){
            return sdkConfig.channel_data;
        }
        return StringUtil.isNullOrEmpty(sdkConfig.channel) ? null : sdkConfig.channel;
    }

    @Override
    public int h() {
        return AppInfoUtil.getAppVersionCode(context);
    }

    @Override
    public int j() {
        // 0 counts as unset, and the installed app's version code is used instead.
        if(sdkConfig.updateVersionCode == 0){
            return AppInfoUtil.getAppVersionCode(context);
        }
        return sdkConfig.updateVersionCode;
    }

    @Override
    public int k() {
        return AppInfoUtil.getAppVersionCode(context);
    }

    @Override
    public String l() {
        return AppInfoUtil.getAppVersionName(context);
    }

    @Override
    public int m() {
        // appId is converted through NumberUtils, with 1807 passed as the default.
        return NumberUtils.getInteger(sdkConfig.appId,1807);
    }

    @Override
    public long o() {
        return 0;
    }
}
