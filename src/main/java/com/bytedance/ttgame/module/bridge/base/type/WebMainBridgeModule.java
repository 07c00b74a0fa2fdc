/*
 * Serves the getAppInfo bridge call from web pages. The public method checks that the webview
 * service exists and that the caller passes its privilege check, then uses the protected helper to
 * fill a JSONObject with device, locale, channel, identity, SDK version and screen data. The
 * helper draws its values from Build, the default Locale, device registration and several module
 * services looked up in ModuleManager. A missing webview module or an exception from the helper
 * gives a normal result with a message, and a failed check gives a noPrivilege failure.
 */
package com.bytedance.ttgame.module.bridge.base.type;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.module.webview.WebViewService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;

import gsdk.impl.webview.DEFAULT.BridgeResults;
import gsdk.impl.webview.DEFAULT.UserInfoProvider;
import gsdk.library.wrapper_applog.DeviceRegisterManager;
import gsdk.library.wrapper_jsbridge.BridgeCallback;
import gsdk.library.wrapper_jsbridge.BridgeResponse;

import java.util.Locale;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import timber.log.Timber;

@Keep
public class WebMainBridgeModule {

    private static final String TAG = WebMainBridgeModule.class.getName();

    @BridgeMethod(
            privilege = "public",
            sync = "SYNC",
            value = "getAppInfo")
    @NotNull
    public BridgeResponse getAppInfo(@BridgeContext BridgeCallback bridgeCallback) {
        // Looked up on every call; a null service means the webview module is absent, which is
        // reported as a normal result, not as a failure.
        IWebViewService iWebViewService = ModuleManager.INSTANCE.getService(IWebViewService.class);
        if (iWebViewService == null) {
            return BridgeResults.createNormalResult("module webview is not exist");
        }
        // Only callers that pass isSafeIdentification receive the data, which includes device
        // identifiers and the access token.
        boolean status = iWebViewService.isSafeIdentification(bridgeCallback);
        if (!status) {
            return BridgeResults.createFailResult("noPrivilege");
        } else {
            JSONObject result = new JSONObject();
            try {
                // Any exception escaping the helper, including JSON errors rethrown through
                // SneakyThrows, becomes a normal error result, so partial data is never returned.
                getAppInfo(bridgeCallback, result, status, bridgeCallback.getContext());
                Timber.tag(TAG).i("getAppInfo", String.valueOf(result));
                return BridgeResults.createSuccessResult(result);
            } catch (Exception e) {
                e.printStackTrace();
                return BridgeResults.createNormalResult("get app info error");
            }
        }
    }

    /**
     * 获取App相关信息
     *
     * @param result 返回值封装对象
     * @param status 安全校验的值 true表示通过、false表示拒绝
     */
    @SneakyThrows
    protected void getAppInfo(BridgeCallback bridgeCallback, JSONObject result, boolean status, Context context) {
        // Errors in this block are swallowed: keys written before the error stay, the rest of the
        // block is skipped, and the fields after the block are still added.
        try {
            //操作系统信息
            String v = Build.VERSION.RELEASE;
            // Releases longer than ten characters are cut down; a 12-character release keeps only
            // its first 10 characters, while a short one such as "13" is kept whole.
            if (v != null && v.length() > 10) {
                v = v.substring(0, 10);
            }
            result.put("os_version", v);
            //语言地区信息
            result.put("sdk_language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
            //获取地区信息
            result.put("app_region", Locale.getDefault().getCountry());
            result.put("device_type", Build.MODEL);
            // The channel key is written only when the callback carries a context.
            if (bridgeCallback != null && bridgeCallback.getContext() != null) {
                String channel = ModuleManager.INSTANCE.getService(ICoreInternalService.class).getPangoLinkChannel(bridgeCallback.getContext());
                // Fallback when no link channel is found: "bsdk" if there is no SDK config, the
                // config's channel when channel_data is null, otherwise channel_data.
                if (TextUtils.isEmpty(channel)) {
                    // get default
                    if (ModuleManager.INSTANCE.getService(ICoreInternalService.class).getSdkConfig() == null) {
                        channel = "bsdk";
                    } else if (ModuleManager.INSTANCE.getService(ICoreInternalService.class).getSdkConfig().channel_data == null) {
                        channel = ModuleManager.INSTANCE.getService(ICoreInternalService.class).getSdkConfig().channel;
                    } else {
                        channel = ModuleManager.INSTANCE.getService(ICoreInternalService.class).getSdkConfig().channel_data;
                    }
                }
                result.put("channel", channel);
            }
        } catch (Exception e) {
        }

        // These puts sit outside any try, so a JSONException from them reaches the caller through
        // SneakyThrows.
        result.put("platform", "0");
        // install_id and iid carry the same installation id.
        result.put("install_id", DeviceRegisterManager.getInstallId2());
        result.put("req_id", String.valueOf(System.currentTimeMillis()));
        // open_id and openudid carry the same unique id from the config service.
        result.put("open_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId());
        result.put("openudid", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId());
        result.put("version_name", AppInfoUtil.getAppVersionName(ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppContext()));
        result.put("language", Locale.getDefault().getLanguage());
        result.put("device_id", DeviceRegisterManager.getDeviceId2());
        result.put("iid", DeviceRegisterManager.getInstallId2());
        result.put("device_platform", "android");
        result.put("access_token", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken());
        // Both branches write gsdk_version: the global SDK version in the i18n flavor, the regular
        // SDK version otherwise.
        if (FlavorUtilKt.isI18nFlavor()) {
            result.put("gsdk_version", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getGlobalSdkVersion());
        } else {
            result.put("gsdk_version", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion());
        }
        // channel_op and aid are left out when no SDK config is loaded.
        if (ModuleManager.INSTANCE.getService(ICoreInternalService.class).getSdkConfig() != null) {
            result.put("channel_op", ModuleManager.INSTANCE.getService(ICoreInternalService.class).getSdkConfig().getChannelOp());
            result.put("aid", ModuleManager.INSTANCE.getService(ICoreInternalService.class).getSdkConfig().appId);
        }
        UserInfoProvider bsdkUserInfo = WebViewService.Companion.getBsdkUserInfo();
        // User id and type are added only when a bsdk user info provider is set.
        if (bsdkUserInfo != null) {
            result.put("userid_b", bsdkUserInfo.getUserId());
            result.put("user_type", bsdkUserInfo.getUserType());
        }
        try {
            IWebViewService iWebViewService = ModuleManager.INSTANCE.getService(IWebViewService.class);
            // If the service is null, neither key is written. If the context is not an Activity,
            // the cast throws after status_bar_height is written, so only is_concave_screen is
            // missing. In both cases the error is only logged.
            result.put("status_bar_height", iWebViewService.getConcaveHeight(context));
            result.put("is_concave_screen", iWebViewService.isConcaveDevice((Activity) context));
        } catch (Exception e) {
            Timber.tag(TAG).d("use webview api error:" + e);
        }
    }

}
