/*
 * Returns the user-agreement and privacy-policy URL strings based on the build flavor and channel.
 * The i18n flavor returns the account string resource unchanged. On the cn flavor with channel op
 * "bsdk", the account resource gets aid, channel_id, app_version and sdk_version query parameters
 * appended. Every other case returns the channel default resource. Both public methods check i18n
 * first, so the bsdk branch is reached only when that check fails.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.R;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;

public class AgreementUrls {

    public static String getUserAgreementText(Context context) {
        if (FlavorUtilKt.isI18nFlavor()) {
            return context.getResources().getString(R.string.gsdk_account_default_user_pro);
        } else if (isBsdkChannel()) {
            // Example: appId 1234, app version "1.0" and sdk version "2.0" give
            // "<resource>?aid=1234&channel_id=bsdk&app_version=1.0&sdk_version=2.0". channel_id is
            // always "bsdk" here, because the branch is taken only for that channel op.
            StringBuffer buffer = new StringBuffer();
            SdkConfig sdkConfig = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig();
            buffer.append(context.getResources().getString(R.string.gsdk_account_default_user_pro))
                    .append("?aid=").append(sdkConfig.appId).append("&")
                    .append("channel_id=").append(sdkConfig.getChannelOp()).append("&")
                    .append("app_version=")
                    .append(AppInfoUtil.getAppVersionName(ModuleManager.INSTANCE.
                            getService(IMainInternalService.class).getAppContext()))
                    .append("&")
                    .append("sdk_version=").append(ModuleManager.INSTANCE.
                    getService(IGameSdkConfigService.class).getSdkVersion());
            return buffer.toString();
        }
        return context.getResources().getString(R.string.gsdk_channel_default_user_pro);
    }

    public static String getPrivacyPolicyText(Context context) {
        if (FlavorUtilKt.isI18nFlavor()) {
            return context.getResources().getString(R.string.gsdk_account_default_private_pro);
        } else if (isBsdkChannel()) {
            StringBuffer buffer = new StringBuffer();
            SdkConfig sdkConfig = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig();
            buffer.append(context.getResources().getString(R.string.gsdk_account_default_private_pro))
                    .append("?aid=").append(sdkConfig.appId).append("&")
                    .append("channel_id=").append(sdkConfig.channel).append("&")
                    .append("app_version=")
                    .append(AppInfoUtil.getAppVersionName(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()))
                    .append("&")
                    .append("sdk_version=").append(ModuleManager.INSTANCE.
                    getService(IGameSdkConfigService.class).getSdkVersion());
            return buffer.toString();
        }
        return context.getResources().getString(R.string.gsdk_channel_default_private_pro);
    }

    /**
     * True only on the cn flavor when the channel op equals "bsdk". Calling equals on the literal
     * makes a null channel op return false instead of throwing.
     */
    private static boolean isBsdkChannel() {
        if (FlavorUtilKt.isCnFlavor()) {
            return "bsdk".equals(ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp());
        } else {
            return false;
        }
    }
}
