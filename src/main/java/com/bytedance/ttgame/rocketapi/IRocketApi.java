/*
 * Declares every call the game makes on the SDK. Rocket implements it by forwarding each call,
 * with its arguments unchanged, to the implementation that the registry holds. Most account, pay
 * and query calls return nothing and answer later through the callback they take, while the id,
 * device-state and switch getters answer directly. A few calls come in both a callback form and a
 * returning form, such as getLatestUserInfo and getLatestUserInfoSync.
 */
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.CookieResult;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.FriendChainInfoResult;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.DeepLinkUrlCallback;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * The SDK's public API, as the service registry hands it out. {@link Rocket} is the facade that
 * games call. Besides init it covers the device and app information, events and monitoring, the
 * account, pay, minor-limit and cookie calls (forwarded to the account module), the device state
 * (headset, battery, brightness), the debug switches, language and deep links.
 */
public interface IRocketApi extends IModuleApi {

    /**
     * Parses the config and sets up the core modules. It must run before
     * {@link #init(Context, InitCallback, IModuleApi...)}, from the application's attachBaseContext.
     */
    void initAfterAttachBaseContext(Context appContext);

    /**
     * Starts SDK init; the result goes to initCallback. apis are the optional modules that the
     * game includes.
     */
    void init(Context appContext, InitCallback initCallback, IModuleApi... apis);

    /**
     * Init with a device id that the game already has: only recorded by the monitor.
     */
    void init(Context appContext, String did, InitCallback initCallback, IModuleApi... api);

    /**
     * The outcome goes to listener rather than to a return value.
     */
    void requestPermission(Activity activity, String[] permissions, IPermissionReqListener listener);

    void dispatchPermissionResult(Activity context, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    /**
     * Returns a string map; through Rocket it is null while no implementation is registered, so
     * callers must check for null.
     */
    Map<String, String> getBasicData(Context context);

    /**
     * As with the other id getters, a null from Rocket can mean that no implementation is
     * registered, not only that no id exists.
     */
    String getDeviceID(Context context);

    String getInstallID(Context context);

    String getSdkOpenId(Context context);

    String getChannelOp(Context context);

    String getChannel(Context context);

    /**
     * The only id-style getter that needs no Context.
     */
    String getGSDKVersion();

    void onEvent(String eventName, JSONObject jsonObject);

    /**
     * monitorEvent and sdkMonitorEvent take the same four arguments: an event name and three JSON
     * objects for the extra log data, metrics and category.
     */
    void monitorEvent(String eventName, JSONObject logExtra, JSONObject metrics, JSONObject category);

    void sdkMonitorEvent(String eventName, JSONObject logExtra, JSONObject metrics, JSONObject category);

    void login(Activity activity, IAccountCallback<UserInfoResult> callback);

    void logout(Context context, IAccountCallback<UserInfoResult> callback);

    /**
     * Unlike login, it returns an int as well as answering through callback; Rocket gives 0 when
     * it cannot forward.
     */
    int bindUser(Activity activity, IAccountCallback<UserInfoResult> callback);

    /**
     * Answers at once with no callback; through Rocket, false also covers the case of no
     * implementation.
     */
    boolean isLogin();

    void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback);

    void initOnHomeActivity(Context context);

    void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback);

    void queryGoods(Context context, QueryGoodsParams queryGoodsParams, IPayCallback<RocketGoods> callback);

    <T extends IModuleApi> T getComponent(Class<T> aClass);

    /**
     * loginType is an int code whose values this interface does not define; the same holds for
     * bindType in unBindNoUI and forceRebindNoUI.
     */
    void loginNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback);

    void createVisitor(Activity activity, IAccountCallback<UserInfoResult> callback);

    void getHistoryAccount(IAccountCallback<List<ExtraData>> callback);

    /**
     * Names the account by a long id; the callback gets a Boolean.
     */
    void deleteHistoryAccount(long id, IAccountCallback<Boolean> callback);

    /**
     * Takes an ISwitchCallback, as switchLogin does, not an IAccountCallback.
     */
    void switchAccountNoUI(long id, ISwitchCallback<UserInfoResult> callback);

    /**
     * A synchronous yes or no, separate from autoLoginNoUI, which does the login and answers
     * through its callback.
     */
    boolean isCanAutoLoginNoUI();

    void autoLoginNoUI(IAccountCallback<UserInfoResult> callback);

    /**
     * Its callback carries PeerNetworkUserInfoResult, not the UserInfoResult of the other login
     * calls.
     */
    void autoLoginWithPoorNetwork(Activity mActivity, IAccountCallback<PeerNetworkUserInfoResult> callback);

    void authBindNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback);

    void unBindNoUI(Activity activity, int bindType, IAccountCallback<UserInfoResult> callback);

    /**
     * createSuccessionCode, querySuccessionCode and changeSuccessionCode all answer with
     * SuccessionCodeResult; only the login form takes a SuccessionCodeInfo.
     */
    void createSuccessionCode(String userPlatform, IAccountCallback<SuccessionCodeResult> callback);

    void loginNoUIWithSuccessionCode(Activity mActivity, SuccessionCodeInfo codeInfo, IAccountCallback<UserInfoResult> callback);

    void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback);

    void changeSuccessionCode(Activity activity, String userPlatform, IAccountCallback<SuccessionCodeResult> callback);

    void forceRebindNoUI(Activity activity, int bindType, int forceRebindType, IAccountCallback<UserInfoResult> callback);

    void lastAccountLogin(IAccountCallback<UserInfoResult> callback);

    void connectAccount(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback);

    /**
     * Even this yes-or-no answer arrives through a callback, unlike isHeadsetPlugged or
     * isCharging.
     */
    void isEmulator(IEmulatorCallback<Boolean> iCallback);

    /**
     * onNewIntent and onActivityResult take the arguments of the matching Android activity
     * callbacks, so the game can pass them on unchanged.
     */
    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The state comes back as an int; Rocket yields 0 when it cannot forward.
     */
    int getCurrentNetState(Context context);

    void setGMPatchVersion(Context context, String version);

    void onLaunchEvent(Activity activity);

    void setGameInfo(Context context, JSONObject obj);

    boolean isHeadsetPlugged(Context context);

    /**
     * Each register call takes a StateChangedCallback, while its unregister call takes only a
     * Context.
     */
    void headsetRegisterReceiver(Context context, StateChangedCallback callback);

    void headsetUnregisterReceiver(Context context);

    boolean isCharging(Context context);

    void batteryRegisterReceiver(Context context, StateChangedCallback callback);

    void batteryUnregisterReceiver(Context context);

    /**
     * Returns a double; Rocket's fallback is 0.
     */
    double getBatteryLevel(Context context);

    void setDebug(Context context, boolean isDebug);

    /**
     * setBoe takes a header string besides the flag; setDebug and setSandbox take just the flag.
     */
    void setBoe(Context context, boolean isBoe, String boeHeader);

    void setSandbox(Context context, boolean isSandbox);

    /**
     * isDebugEnable takes no Context, unlike isBOEEnable and isSandboxEnable.
     */
    boolean isDebugEnable();

    boolean isBOEEnable(Context context);

    boolean isSandboxEnable(Context context);

    /**
     * Takes a long user id and answers through QuerySdkOpenIdCallback, while getSdkOpenId returns
     * a string directly.
     */
    void querySdkOpenIdWithUserId(long userIdl, QuerySdkOpenIdCallback callback);

    /**
     * Brightness is read and written as a float for the given activity.
     */
    float getScreenBrightness(Activity activity);

    void setScreenBrightness(Activity activity, float brightness);

    /**
     * The callback form; getLatestUserInfoSync returns a LatestUserInfo directly instead.
     */
    void getLatestUserInfo(Activity activity, ILoginInfoCallback callback);

    void requestTrackSDKEvent(String eventName, JSONObject eventData);

    void setupFacebookAutoEnabled(boolean isEnabled);

    void verifyActivationCodeWithoutUI(String activationCode, IAccountCallback<UserInfoResult> callback);

    /**
     * queryAgeGateStatus reads a boolean directly and modifyAgeGateStatus sets it, while
     * judgeAgeGate and ageGate answer through callbacks.
     */
    boolean queryAgeGateStatus();

    void modifyAgeGateStatus(boolean ageGateStatus);

    void judgeAgeGate(IAccountCallback<AgeGateResult> callback);

    void ageGate(Activity activity, IAgeGateCallback callback);

    /**
     * The friend-chain calls use the framework's ICallback, not IAccountCallback.
     */
    void hasOpenFriendChainPermission(int id, ICallback<ChainPermissionResult> callback);

    void showFriendChainInfo(int source, boolean reload, ICallback<FriendChainInfoResult> callback);

    /**
     * setMinorLimit takes type, behavior and serverId, and getMinorLimit drops behavior. Each V2
     * call takes one argument fewer, and getV2MinorLimit keeps only serverId.
     */
    void setMinorLimit(String type, String behavior, String serverId, IMinorsCallback callback);

    void getMinorLimit(String type, String serverId, IMinorsCallback callback);

    void setV2MinorLimit(String type, String serverId, IMinorsCallback callback);

    void getV2MinorLimit(String serverId, IMinorsCallback callback);

    void changeLanguage(Context context, String language);

    /**
     * Takes a list of product ids, unlike queryGoods, which takes a QueryGoodsParams.
     */
    void queryProducts(List<String> productIds, IQueryProductsCallback callback);

    /**
     * Registers a pay callback that is not tied to any single pay call.
     */
    void registerExtraPayCallback(IPayCallback<RocketPayResult> callback);

    void receiveRewards(Context context, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> callback);

    /**
     * Returns at once; Rocket gives null when no implementation is registered.
     */
    LatestUserInfo getLatestUserInfoSync();

    void releaseGuest(ICallback<ReleaseResult> callback);

    void queryCookieSwitchStatus(ICallback<CookieResult> callback);

    void modifyCookieSwitchStatus(boolean needCookie, ICallback<CookieResult> callback);

    /**
     * Answers with a boolean at once; through Rocket, false also means no implementation.
     */
    boolean checkProtocolVersion();

    /**
     * Returns an int, with 0 from Rocket when it cannot forward.
     */
    int isAnomalous(Activity activity);

    void createAccountCode(String type, ICallback<AccountCodeResult> callback);

    void queryAccountCode(ICallback<AccountCodeResult> callback);

    void modifyAccountPassword(@NotNull Activity activity, String oldName, String newName, ICallback<AccountCodeResult> callback);

    void accountCodeLogin(@NotNull Activity activity, String name, String password, IAccountCallback<UserInfoResult> callback);

    /**
     * The callback is set by its own call, apart from handleIntent, which takes only an Intent.
     */
    void setDeepLinkUrlCallback(DeepLinkUrlCallback callback);

    void handleIntent(Intent intent);
}
