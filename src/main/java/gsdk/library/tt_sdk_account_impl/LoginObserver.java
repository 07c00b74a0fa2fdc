/*
 * Handles the outcome of login and visitor-bind requests delivered as Resource values. Both
 * observers dismiss the LoginActivity loading dialog once the status is no longer LOADING. On
 * success they stamp the given id onto the user data, publish the response to the activity's
 * LoginViewModel, turn the auto-login preference on, save the account and report a success metric.
 * On a failed response or a network error they show a toast, turn auto-login off and report a
 * failure metric. getBindWayByUserType turns a user type into the way name used by those metrics.
 */
package gsdk.library.tt_sdk_account_impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.bytedance.ttgame.framework.module.util.CustomToast;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public class LoginObserver {


    public static void observerAccountLogin(Resource<UserInfoResponse> resource, final Activity activity, long tt_userId, int userType){
        observerAccountLogin(resource, activity, tt_userId,false, userType);
    }

    public static void observerAccountLogin(Resource<UserInfoResponse> resource, final Activity activity, long tt_userId,boolean isPasswordLogin, int userType) {
        long endTime;
        // startTime is taken on entry and endTime at the start of SUCCESS handling. The reported
        // duration therefore covers only this method's own work up to that point, not the request.
        final long startTime = System.currentTimeMillis();
        // The activity is cast to LoginActivity, so any other non-finishing Activity throws
        // ClassCastException; a null or finishing activity skips the dismissal.
        if (resource.status != Resource.Status.LOADING) {
            if (null != activity && !activity.isFinishing()) {
                ((LoginActivity) activity).dismissLoadingDialog();
            }
        }
        // Only SUCCESS and ERROR are handled; LOADING and any other status return with no further
        // effect.
        switch (resource.status) {
            case SUCCESS: {
                endTime = System.currentTimeMillis();
                UserInfoResponse response = resource.data;
                // A SUCCESS resource without data returns silently, with no preference change and
                // no metric.
                if (null == response) {
                    return;
                }

                if (response.isSuccess()) {
                    UserInfoData userInfoData = response.data;
                    if(userInfoData != null) {
                        // The caller's tt_userId replaces the id in the returned user data before
                        // it is published and saved.
                        userInfoData.ttUserId = tt_userId;
                    }
                    response.data = userInfoData;
                    if (null != activity && !activity.isFinishing()) {
                        ViewModelProviders.of(((LoginActivity) activity)).get(LoginViewModel.class).getLoginLiveData().setValue(response);
                    }
                    SpUtil.setSharedPreferences("is_auto_login", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    if(response.data != null){
                        AccountSaver saver = new AccountSaver();
                        saver.saveLoginAccount(response.data);
                    }
                    // user type 2 is the phone login
                    if(userInfoData != null && userInfoData.userType == 2){
                        // Phone logins report a password or verification-code metric according to
                        // isPasswordLogin. Any other type reports the auth metric with the way
                        // name derived from the returned user type. Null user data reports
                        // nothing.
                        if(isPasswordLogin){
                            AccountMonitorReporter2.phonePasswordLoginSuccessMonitor(userInfoData.userId, endTime - startTime);
                        }else {
                            AccountMonitorReporter2.phoneCodeLoginSuccessMonitor(userInfoData.userId, endTime - startTime);
                        }
                    }else if(userInfoData != null && userInfoData.userType != 2){
                        if(userInfoData != null) {
                            AccountMonitorReporter2.authLoginSuccessMonitor(userInfoData.userId,getBindWayByUserType(userInfoData.userType,isPasswordLogin),endTime - startTime);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(response.message)) {
                        AccountLogger.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), response.message);
                    }
                    SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    // The response code is turned into text here and parsed back with
                    // Integer.valueOf in reportLoginFailure.
                    reportLoginFailure(""+response.code,response.message, userType, isPasswordLogin);
                }
                return;
            }
            case ERROR: {
                Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                AccountLogger.showToast(context, context.getResources().getString(R.string.gsdk_account_network_error));
                if(resource != null) {
                    // A network error is reported with code -3000 and the resource's own message.
                    reportLoginFailure("-3000", resource.message, userType, isPasswordLogin);
                }
                SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                return;
            }
        }
    }

    public static void observerBindVisitor(Resource<UserInfoResponse> resource, final Activity activity, long tt_userId, int userType, boolean isPasswordLogin) {
        long endTime;
        final long startTime = System.currentTimeMillis();
        if (resource.status != Resource.Status.LOADING) {
            if (null != activity && !activity.isFinishing()) {
                ((LoginActivity) activity).dismissLoadingDialog();
            }
        }
        switch (resource.status) {
            case SUCCESS: {
                endTime = System.currentTimeMillis();
                UserInfoResponse response = resource.data;
                if (null == response) {
                    return;
                }

                if (response.isSuccess()) {
                    UserInfoData userInfoData = response.data;
                    if(userInfoData != null) {
                        userInfoData.ttUserId = tt_userId;
                    }
                    response.data = userInfoData;
                    if (null != activity && !activity.isFinishing()) {
                        ViewModelProviders.of(((LoginActivity) activity)).get(LoginViewModel.class).getLoginLiveData().setValue(response);
                    }
                    SpUtil.setSharedPreferences("is_auto_login", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    if(response.data != null){
                        AccountSaver saver = new AccountSaver();
                        saver.saveLoginAccount(response.data);
                    }
                    if(userInfoData != null) {
                        // Unlike observerAccountLogin, the bind way comes from the userType
                        // argument rather than from the returned user data.
                        AccountMonitorReporter2.authVisitorBindSuccessMonitor(userInfoData.userId, getBindWayByUserType(userType, isPasswordLogin), endTime - startTime);
                    }
                } else {
                    if (!TextUtils.isEmpty(response.message)) {
                        // Failure messages use CustomToast here, whereas the login path uses
                        // AccountLogger.showToast.
                        CustomToast.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), response.message);
                    }
                    SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    if(response != null) {
                        // The failure metric receives the response code in both code positions,
                        // plus the response message and the bind way.
                        AccountMonitorReporter2.authVisitorBindFailMonitor(response.code, response.code, response.message, getBindWayByUserType(userType, isPasswordLogin));
                    }
                }
                return;
            }
            case ERROR: {
                Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
                AccountLogger.showToast(context, context.getResources().getString(R.string.gsdk_account_network_error));
                if(resource != null) {
                    AccountMonitorReporter2.authVisitorBindFailMonitor(-3000, -3000, resource.message, getBindWayByUserType(userType, isPasswordLogin));
                }
                SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                return;
            }
        }
    }


    /**
     * Type 2 maps to "password" or "verify_code" according to isPasster. Any other type is looked
     * up through AccountTypeMapper and yields that platform's name, or an empty string when no
     * platform matches. Example: a type that maps to LoginPlatform.Kakao gives "kakaotalk".
     */
    public static String getBindWayByUserType(int userType, boolean isPasster){
        String bindWay = "";
        if(userType == 2){
            if(isPasster){
                bindWay = "password";
            }else {
                bindWay = "verify_code";
            }
        }else{
            LoginPlatform platform = AccountTypeMapper.getPlatformByUserType(userType);
            if(platform != null){
                bindWay = platform.getPlatformName();
            }
        }
        return bindWay;
    }

    /**
     * Picks the failure metric by user type and password flag; every branch reports the same step
     * label. errorCode must be a decimal integer string, because Integer.valueOf throws
     * NumberFormatException otherwise.
     */
    private static void reportLoginFailure(String errorCode,String errorMessage, int userType, boolean isPasswordLogin){
        if(userType == 2 && isPasswordLogin) {
            AccountMonitorReporter2.phonePasswordLoginFailMonitor(Integer.valueOf(errorCode), errorCode, errorMessage, "bsdk_bind_visitor_cancel_fail");
        }else if (userType == 2){
            AccountMonitorReporter2.phoneCodeLoginFailMonitor(Integer.valueOf(errorCode), errorCode, errorMessage, "bsdk_bind_visitor_cancel_fail");
        }else {
            AccountMonitorReporter2.authLoginFailMonitor(Integer.valueOf(errorCode), errorCode, errorMessage, getBindWayByUserType(userType,false), "bsdk_bind_visitor_cancel_fail");
        }
    }
}
