/*
 * Switches the signed-in account by asking the passport account API to authorize the given user
 * id, then converts its result into a TTSwitchAccountResponse for the caller. Both outcomes are
 * delivered as Resource.success, and callers tell them apart by message ("success" or "fail") and
 * the error fields. When the API hands back a null result, the callback is not invoked.
 */
package gsdk.library.tt_sdk_account_impl;

import android.text.TextUtils;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.account.api.TTDetailErrorInfo;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;

import gsdk.library.wrapper_account.AccountApiFactory;
import gsdk.library.wrapper_account.PassportSwitchResult;
import gsdk.library.wrapper_account.SwitchAuthCallback;

import timber.log.Timber;

public class AccountSwitcher {

    /**
     * Receives the converted switch outcome from either branch below.
     */
    public interface SwitchResultCallback {
        void onResult(Resource<TTSwitchAccountResponse> resource);
    }

    public static void startSwithAccount(long user_id, SwitchResultCallback onFinishCallback){
        AccountApiFactory.createBDAccountApi(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext())
                .switchAuth(user_id + "", new SwitchAuthCallback() {
            @Override
            public void onSuccess(PassportSwitchResult passportSwitchResult) {
                if (passportSwitchResult != null) {
                    TTSwitchAccountResponse response = new TTSwitchAccountResponse();
                    response.message = "success";
                    response.data = response.new Data();
                    // On success, error_code and description are copied straight from the passport
                    // result, and captcha is left empty.
                    response.data.error_code = passportSwitchResult.error;
                    response.data.description = passportSwitchResult.errorMsg;
                    response.data.captcha = "";

                    Resource<TTSwitchAccountResponse> resource = Resource.success(response);

                    onFinishCallback.onResult(resource);
                }
            }

            @Override
            public void onError(PassportSwitchResult result, int errorCode) {
                if (result != null) {
                    TTSwitchAccountResponse response = new TTSwitchAccountResponse();
                    response.message = "fail";
                    response.data = response.new Data();
                    // error_code takes the callback's errorCode argument, while detailErrorInfo
                    // below takes result.error, so the two can differ.
                    response.data.error_code = errorCode;

                    // Description choice: detail code -100030 uses the localized cert-date string;
                    // errorCode -1005 with no message uses the localized network error string;
                    // anything else keeps the API's message.
                    if (result.mDetailErrorCode == -100030) {
                        response.data.description = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_cert_date_invalid);
                    } else if (errorCode == -1005 && TextUtils.isEmpty(result.errorMsg)) {
                        // Written back into result.errorMsg so that detailErrorInfo.errorMsg below
                        // carries the same network error text.
                        result.errorMsg = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getString(R.string.gsdk_account_network_error);
                        response.data.description = result.errorMsg;
                    } else {
                        response.data.description = result.errorMsg;
                    }

                    Timber.tag("gsdk").e("switch_account error," + errorCode + ",msg:" + result.mDetailErrorMsg);

                    response.data.captcha = "";

                    // Constructed with zeros and empty strings, then each field is overwritten
                    // with the result's top-level and detail error values.
                    response.detailErrorInfo = new TTDetailErrorInfo(0, "", 0, "");
                    response.detailErrorInfo.errorCode = result.error;
                    response.detailErrorInfo.errorMsg = result.errorMsg;
                    response.detailErrorInfo.detailErrorCode = result.mDetailErrorCode;
                    response.detailErrorInfo.detailErrorMsg = result.mDetailErrorMsg;

                    // Wrapped as success even though the switch failed, so the error travels
                    // inside the response body.
                    Resource<TTSwitchAccountResponse> resource = Resource.success(response);

                    onFinishCallback.onResult(resource);
                }
            }

        });

    }

}
