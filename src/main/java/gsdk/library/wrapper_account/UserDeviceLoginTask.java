/*
 * Sends a POST to the passport device login URL and turns the outcome into a UserDeviceLoginResult
 * with code 10042. parseSuccess parses the user from the response into userInfo, and both parse
 * hooks keep the raw response in rawResult. createUserResult reads these fields and builds a new
 * result on every call. onSendEvent reports each result under the passport_user_device_login
 * event.
 */
package gsdk.library.wrapper_account;

import android.content.Context;

import org.json.JSONObject;

public class UserDeviceLoginTask extends PassportApiTask<UserDeviceLoginResult> {
    /**
     * Set only by parseSuccess, so a success result built before that hook runs carries null here.
     */
    UserInfo userInfo;
    JSONObject rawResult;

    public UserDeviceLoginTask(Context context, ApiRequest apiRequest, UserDeviceLoginCallback callback) {
        super(context, apiRequest, callback);
    }

    /**
     * 设备登录接口
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static UserDeviceLoginTask userDeviceLogin(
            Context context,
            UserDeviceLoginCallback callback) {
        ApiRequest apiRequest =
                new ApiRequest.Builder()
                        .url(ApiUrls.Passport.getUserDeviceLogin())
                        .post();

        return new UserDeviceLoginTask(context, apiRequest, callback);
    }

    protected UserDeviceLoginResult createUserResult(boolean success, ApiResponse mResponse) {
        UserDeviceLoginResult result = new UserDeviceLoginResult(success, 10042);

        if (success) {
            result.userInfo = userInfo;
        } else {
            result.error = mResponse.mError;
            result.errorMsg = mResponse.mErrorMsg;
        }

        // Attached on success and failure alike, so both outcomes expose the raw server reply; it
        // stays null if no parse hook ran.
        result.result = rawResult;
        return result;
    }

    @Override
    protected UserDeviceLoginResult buildResult(boolean success, ApiResponse response) {
        return createUserResult(success, response);
    }

    @Override
    protected void parseFailure(JSONObject data, JSONObject rawResponse) {
        this.rawResult = rawResponse;
    }

    @Override
    protected void parseSuccess(JSONObject rawResponse, JSONObject data) throws Exception {
        userInfo = UserParsers.UserApi.parseUser(rawResponse, data);
        this.rawResult = rawResponse;
    }

    @Override
    public void onSendEvent(UserDeviceLoginResult mData) {
        AuthEventReporter.onEvent("passport_user_device_login", null, null, mData, turingConfig);
    }
}
