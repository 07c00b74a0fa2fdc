/*
 * Builds TTUserInfoResult values and keeps SDK request headers in step with the current user.
 */
package gsdk.library.tt_sdk_account_impl;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

public class UserInfoConverter {

    /**
     * 将三方数据转换成 GSDK 格式
     *
     */
    public TTUserInfoResult convertToTTUserInfo(GSDKError gsdkError) {
        TTUserInfoResult gsdkUserInfoResult = new TTUserInfoResult();

        // Data comes from the shared AccountResponseManager rather than the error, so it reflects
        // whatever user info was last stored there.
        gsdkUserInfoResult.data = AccountResponseManager.getInstance().getTTUserInfo();
        gsdkUserInfoResult.gsdkError = gsdkError;

        return gsdkUserInfoResult;
    }

    public TTUserInfoResult errorData(GSDKError error) {
        TTUserInfoResult gsdkUserInfoResult = new TTUserInfoResult();

        // Error results carry an empty TTUserInfo rather than null.
        gsdkUserInfoResult.data = new TTUserInfo();
        gsdkUserInfoResult.gsdkError = error;

        return gsdkUserInfoResult;
    }

    /**
     * Null clears the stored user info; otherwise only the user id is set. In both cases the
     * app-log custom headers are refreshed afterwards so they pick up the change.
     */
    public void updateHeaders(@Nullable UserInfoData userInfoData) {
        if (userInfoData == null) {
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).resetUserInfo();
        } else {
            ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setsUserId(userInfoData.userId);
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
    }
}
