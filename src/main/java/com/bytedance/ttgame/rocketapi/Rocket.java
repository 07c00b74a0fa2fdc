/*
 * Lets the game call the SDK before or without its implementation. Each method fetches the
 * implementation through getRocketApi into a local and tests it once; it then either forwards the
 * arguments unchanged or logs under the gsdk_init tag and returns a default. The singleton comes
 * from getInstance, and getRocketApi caches the implementation only after the registry first
 * returns one. Because the test and the call use the same local, a lookup on another thread cannot
 * change the object between them. No argument is checked here, so handling null arguments is left
 * to the implementation.
 */
package com.bytedance.ttgame.rocketapi;

import timber.log.Timber;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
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
 * The game's entry to the SDK: every call is forwarded to the {@link IRocketApi} implementation
 * that the service registry holds. Without one, a call is skipped and logged, and one that returns
 * a value gives null, false or 0.
 */
public class Rocket implements IRocketApi {
    /**
     * Shared by every method's log, not only the init ones; Timber writes it only where the app
     * has planted a tree.
     */
    private static final String TAG = "gsdk_init";

    /**
     * volatile lets getInstance's double-checked locking publish the instance: a thread that sees
     * it non-null also sees it fully constructed.
     */
    private static volatile Rocket sInstance;

    /**
     * Null until the registry first hands out an implementation, and never reassigned after that,
     * because getRocketApi writes it only while it is null; volatile lets one thread see a value
     * that another stored.
     */
    private volatile IRocketApi rocketApi;

    /**
     * Private, so getInstance is the only way to get a Rocket.
     */
    private Rocket() {
    }

    public static Rocket getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building one.
        if (sInstance == null) {
            synchronized (Rocket.class) {
                if (sInstance == null) {
                    sInstance = new Rocket();
                }
            }
        }
        return sInstance;
    }

    /**
     * Looked up on each call until the registry has an implementation, then kept, so a call made
     * before the registry is ready does not leave the facade empty for good.
     */
    private IRocketApi getRocketApi() {
        if (rocketApi == null) {
            // Catches Throwable rather than Exception, so errors thrown by the lookup also end as
            // a log line and a null result instead of reaching the game.
            try {
                // A null answer leaves the field null, so the next call asks the registry again; a
                // non-null answer ends the lookups.
                rocketApi = ModuleManager.INSTANCE.getPublicService(IRocketApi.class);
            } catch (Throwable e) {
                Timber.tag(TAG).d("can not find IRocketApi impl, e: " + e);
            }
        }
        // May still be null here, so every caller tests it before use.
        return rocketApi;
    }

    @Override
    public void initAfterAttachBaseContext(Context appContext) {
        // Nothing here remembers a skipped call, so a skipped initAfterAttachBaseContext is not
        // replayed by a later init.
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, initAfterAttachBaseContext skipped");
            return;
        }
        api.initAfterAttachBaseContext(appContext);
    }

    @Override
    public void init(Context appContext, InitCallback initCallback, IModuleApi... apis) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            // When init is skipped, initCallback is never called, so a game waiting on it gets no
            // answer; the debug log is the only trace.
            Timber.tag(TAG).d("no IRocketApi impl, init skipped");
            return;
        }
        // apis is passed on as the same array; Java does not rewrap an array given to a varargs
        // parameter.
        api.init(appContext, initCallback, apis);
    }

    @Override
    public void init(Context appContext, String did, InitCallback initCallback, IModuleApi... apis) {
        // Follows the same path as the other init; the device id is not examined here.
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, init skipped");
            return;
        }
        api.init(appContext, did, initCallback, apis);
    }

    @Override
    public void requestPermission(Activity activity, String[] permissions, IPermissionReqListener listener) {
        // A skipped request never reaches the listener.
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, requestPermission skipped");
            return;
        }
        api.requestPermission(activity, permissions, listener);
    }

    @Override
    public void dispatchPermissionResult(Activity context, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, dispatchPermissionResult skipped");
            return;
        }
        // The arrays are handed on as received; @NonNull is only an annotation and is not enforced
        // here.
        api.dispatchPermissionResult(context, requestCode, permissions, grantResults);
    }

    @Override
    public Map<String, String> getBasicData(Context context) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, getBasicData skipped");
            // A null map, not an empty one, so callers reading keys must test for null first.
            return null;
        }
        return api.getBasicData(context);
    }

    @Override
    public String getDeviceID(Context context) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, getDeviceID skipped");
            // Returns null when skipped; a caller can tell this from a null returned by the
            // implementation only through the log.
            return null;
        }
        return api.getDeviceID(context);
    }

    @Override
    public String getInstallID(Context context) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, getInstallID skipped");
            // Same fallback as getDeviceID: null without an implementation.
            return null;
        }
        return api.getInstallID(context);
    }

    @Override
    public String getSdkOpenId(Context context) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, getSdkOpenId skipped");
            // Null here too; querySdkOpenIdWithUserId is the callback form, and it answers nothing
            // when skipped.
            return null;
        }
        return api.getSdkOpenId(context);
    }

    @Override
    public String getChannelOp(Context context) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, getChannelOp skipped");
            // Gives null, not an empty string, without an implementation.
            return null;
        }
        return api.getChannelOp(context);
    }

    @Override
    public String getChannel(Context context) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, getChannel skipped");
            // The value is whatever the implementation returns; this facade adds no default
            // channel.
            return null;
        }
        return api.getChannel(context);
    }

    @Override
    public String getGSDKVersion() {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, getGSDKVersion skipped");
            // Even the version string comes from the implementation, so it is null until one is
            // registered.
            return null;
        }
        return api.getGSDKVersion();
    }

    @Override
    public void onEvent(String eventName, JSONObject jsonObject) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, onEvent skipped");
            return;
        }
        // The event and its JSON object go on as they are; a skipped event is dropped, not queued.
        api.onEvent(eventName, jsonObject);
    }

    @Override
    public void monitorEvent(String eventName, JSONObject logExtra, JSONObject metrics, JSONObject category) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, monitorEvent skipped");
            return;
        }
        // All three JSON objects pass through untouched, nulls included.
        api.monitorEvent(eventName, logExtra, metrics, category);
    }

    @Override
    public void sdkMonitorEvent(String eventName, JSONObject logExtra, JSONObject metrics, JSONObject category) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, sdkMonitorEvent skipped");
            return;
        }
        // Takes the same arguments as monitorEvent but forwards them to the implementation's
        // separate sdkMonitorEvent.
        api.sdkMonitorEvent(eventName, logExtra, metrics, category);
    }

    @Override
    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, login skipped");
            return;
        }
        // A skipped login leaves the callback uncalled, so neither success nor failure reaches the
        // game.
        api.login(activity, callback);
    }

    @Override
    public void logout(Context context, IAccountCallback<UserInfoResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, logout skipped");
            return;
        }
        // The Context is passed on as given; it is not narrowed to the application context here.
        api.logout(context, callback);
    }

    @Override
    public int bindUser(Activity activity, IAccountCallback<UserInfoResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, bindUser skipped");
            // 0 is the fallback, and the callback is not called either.
            return 0;
        }
        return api.bindUser(activity, callback);
    }

    @Override
    public boolean isLogin() {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, isLogin skipped");
            // false here can mean either no user or no implementation; only the log tells them
            // apart.
            return false;
        }
        return api.isLogin();
    }

    @Override
    public void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, switchLogin skipped");
            return;
        }
        // The ISwitchCallback goes on unchanged and is not called when the call is skipped.
        api.switchLogin(activity, callback);
    }

    @Override
    public void initOnHomeActivity(Context context) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, initOnHomeActivity skipped");
            return;
        }
        // Apart from the debug log, nothing is reported when this is skipped; no error reaches the
        // caller.
        api.initOnHomeActivity(context);
    }

    @Override
    public void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, pay skipped");
            return;
        }
        // A skipped payment never starts, and its callback stays silent.
        api.pay(activity, payInfo, callback);
    }

    @Override
    public void queryGoods(Context context, QueryGoodsParams queryGoodsParams, IPayCallback<RocketGoods> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, queryGoods skipped");
            return;
        }
        // The query parameters are not checked here before forwarding.
        api.queryGoods(context, queryGoodsParams, callback);
    }

    @Override
    public <T extends IModuleApi> T getComponent(Class<T> aClass) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, getComponent skipped");
            // Gives null for any requested class when no implementation exists; with one, looking
            // up aClass is left to the implementation.
            return null;
        }
        return api.getComponent(aClass);
    }

    @Override
    public void loginNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, loginNoUI skipped");
            return;
        }
        // loginType is forwarded as given; this facade keeps no table of login types.
        api.loginNoUI(activity, loginType, callback);
    }

    @Override
    public void createVisitor(Activity activity, IAccountCallback<UserInfoResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, createVisitor skipped");
            return;
        }
        // Nothing is created without an implementation, and the callback hears nothing.
        api.createVisitor(activity, callback);
    }

    @Override
    public void getHistoryAccount(IAccountCallback<List<ExtraData>> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, getHistoryAccount skipped");
            return;
        }
        // The list exists only if the implementation sends one to the callback; when skipped, the
        // game gets no list at all, not an empty one.
        api.getHistoryAccount(callback);
    }

    @Override
    public void deleteHistoryAccount(long id, IAccountCallback<Boolean> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, deleteHistoryAccount skipped");
            return;
        }
        // The long id passes through; when skipped, no account is deleted and no Boolean is sent.
        api.deleteHistoryAccount(id, callback);
    }

    @Override
    public void switchAccountNoUI(long id, ISwitchCallback<UserInfoResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, switchAccountNoUI skipped");
            return;
        }
        // The id goes on unchanged, together with the ISwitchCallback.
        api.switchAccountNoUI(id, callback);
    }

    @Override
    public boolean isCanAutoLoginNoUI() {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, isCanAutoLoginNoUI skipped");
            // false without an implementation, the same answer as when auto login is not possible.
            return false;
        }
        return api.isCanAutoLoginNoUI();
    }

    @Override
    public void autoLoginNoUI(IAccountCallback<UserInfoResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, autoLoginNoUI skipped");
            return;
        }
        // A skipped call sends nothing to the callback, so it never learns that auto login did not
        // run.
        api.autoLoginNoUI(callback);
    }

    @Override
    public void autoLoginWithPoorNetwork(Activity mActivity, IAccountCallback<PeerNetworkUserInfoResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, autoLoginWithPoorNetwork skipped");
            return;
        }
        // As with the other login calls, skipping leaves the PeerNetworkUserInfoResult callback
        // uncalled.
        api.autoLoginWithPoorNetwork(mActivity, callback);
    }

    @Override
    public void authBindNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, authBindNoUI skipped");
            return;
        }
        // loginType goes on as given, as it does in loginNoUI.
        api.authBindNoUI(activity, loginType, callback);
    }

    @Override
    public void unBindNoUI(Activity activity, int bindType, IAccountCallback<UserInfoResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, unBindNoUI skipped");
            return;
        }
        // bindType is an int handed on unchanged.
        api.unBindNoUI(activity, bindType, callback);
    }

    @Override
    public void createSuccessionCode(String userPlatform, IAccountCallback<SuccessionCodeResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, createSuccessionCode skipped");
            return;
        }
        // userPlatform is passed on as a string without checks.
        api.createSuccessionCode(userPlatform, callback);
    }

    @Override
    public void loginNoUIWithSuccessionCode(Activity mActivity, SuccessionCodeInfo codeInfo, IAccountCallback<UserInfoResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, loginNoUIWithSuccessionCode skipped");
            return;
        }
        // codeInfo goes on unchanged; without an implementation, no login is tried.
        api.loginNoUIWithSuccessionCode(mActivity, codeInfo, callback);
    }

    @Override
    public void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, querySuccessionCode skipped");
            return;
        }
        // Only a callback is passed, and when skipped it receives no SuccessionCodeResult.
        api.querySuccessionCode(callback);
    }

    @Override
    public void changeSuccessionCode(Activity activity, String userPlatform, IAccountCallback<SuccessionCodeResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, changeSuccessionCode skipped");
            return;
        }
        // Takes the same arguments as createSuccessionCode plus the activity.
        api.changeSuccessionCode(activity, userPlatform, callback);
    }

    @Override
    public void forceRebindNoUI(Activity activity, int bindType, int forceRebindType, IAccountCallback<UserInfoResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, forceRebindNoUI skipped");
            return;
        }
        // Both int codes go on in the same order, bindType before forceRebindType.
        api.forceRebindNoUI(activity, bindType, forceRebindType, callback);
    }

    @Override
    public void lastAccountLogin(IAccountCallback<UserInfoResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, lastAccountLogin skipped");
            return;
        }
        // Needs only the callback, with no activity, and forwards it as is.
        api.lastAccountLogin(callback);
    }

    @Override
    public void connectAccount(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, connectAccount skipped");
            return;
        }
        // Has the same shape as loginNoUI: an activity, an int loginType and a callback.
        api.connectAccount(activity, loginType, callback);
    }

    @Override
    public void isEmulator(IEmulatorCallback<Boolean> iCallback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, isEmulator skipped");
            return;
        }
        // The answer comes only through iCallback, so a skipped call gives no answer at all, not
        // false.
        api.isEmulator(iCallback);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, onNewIntent skipped");
            return;
        }
        // The intent is passed on untouched; handleIntent is a separate path that takes no
        // activity.
        api.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, onActivityResult skipped");
            return;
        }
        // requestCode, resultCode and data go on unchanged; no activity reference is taken here.
        api.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getCurrentNetState(Context context) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, getCurrentNetState skipped");
            // 0 when no implementation exists; otherwise the int is whatever the implementation
            // reports.
            return 0;
        }
        return api.getCurrentNetState(context);
    }

    @Override
    public void setGMPatchVersion(Context context, String version) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, setGMPatchVersion skipped");
            return;
        }
        // The version string is not stored here, so a skipped call loses it.
        api.setGMPatchVersion(context, version);
    }

    @Override
    public void onLaunchEvent(Activity activity) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, onLaunchEvent skipped");
            return;
        }
        // Skipped launch events are not queued for later.
        api.onLaunchEvent(activity);
    }

    @Override
    public void setGameInfo(Context context, JSONObject obj) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, setGameInfo skipped");
            return;
        }
        // The JSON object is handed on by reference, not copied here.
        api.setGameInfo(context, obj);
    }

    @Override
    public boolean isHeadsetPlugged(Context context) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, isHeadsetPlugged skipped");
            // false when skipped, the same value an unplugged headset gives.
            return false;
        }
        return api.isHeadsetPlugged(context);
    }

    @Override
    public void headsetRegisterReceiver(Context context, StateChangedCallback callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, headsetRegisterReceiver skipped");
            return;
        }
        // Without an implementation, nothing is registered and the StateChangedCallback never
        // fires.
        api.headsetRegisterReceiver(context, callback);
    }

    @Override
    public void headsetUnregisterReceiver(Context context) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, headsetUnregisterReceiver skipped");
            return;
        }
        // Skipped in the same way as the register call; nothing is tracked here to pair the two.
        api.headsetUnregisterReceiver(context);
    }

    @Override
    public boolean isCharging(Context context) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, isCharging skipped");
            // false when skipped, so "not charging" and "no implementation" look the same.
            return false;
        }
        return api.isCharging(context);
    }

    @Override
    public void batteryRegisterReceiver(Context context, StateChangedCallback callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, batteryRegisterReceiver skipped");
            return;
        }
        // The callback is forwarded, not kept; this facade holds no receivers of its own.
        api.batteryRegisterReceiver(context, callback);
    }

    @Override
    public void batteryUnregisterReceiver(Context context) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, batteryUnregisterReceiver skipped");
            return;
        }
        // Takes just the context, as headsetUnregisterReceiver does.
        api.batteryUnregisterReceiver(context);
    }

    @Override
    public double getBatteryLevel(Context context) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, getBatteryLevel skipped");
            // The int 0 widens to the double 0.0, the same value a real reading of 0 would give.
            return 0;
        }
        return api.getBatteryLevel(context);
    }

    @Override
    public void setDebug(Context context, boolean isDebug) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, setDebug skipped");
            return;
        }
        // The flag is not remembered here, so isDebugEnable reports only what the implementation
        // kept.
        api.setDebug(context, isDebug);
    }

    @Override
    public void setBoe(Context context, boolean isBoe, String boeHeader) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, setBoe skipped");
            return;
        }
        // boeHeader goes on together with isBoe and is not checked for null or empty.
        api.setBoe(context, isBoe, boeHeader);
    }

    @Override
    public void setSandbox(Context context, boolean isSandbox) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, setSandbox skipped");
            return;
        }
        // Skipped switches are not replayed once an implementation appears.
        api.setSandbox(context, isSandbox);
    }

    @Override
    public boolean isDebugEnable() {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, isDebugEnable skipped");
            // false without an implementation, even after a setDebug(true) that was also skipped.
            return false;
        }
        return api.isDebugEnable();
    }

    @Override
    public boolean isBOEEnable(Context context) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, isBOEEnable skipped");
            return false;
        }
        // Unlike isDebugEnable, this query takes a Context and passes it on.
        return api.isBOEEnable(context);
    }

    @Override
    public boolean isSandboxEnable(Context context) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, isSandboxEnable skipped");
            // false when skipped; otherwise the context is forwarded.
            return false;
        }
        return api.isSandboxEnable(context);
    }

    @Override
    public void querySdkOpenIdWithUserId(long userIdl, QuerySdkOpenIdCallback callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, querySdkOpenIdWithUserId skipped");
            return;
        }
        // userIdl is a long passed on unchanged; the open id arrives only through the callback.
        api.querySdkOpenIdWithUserId(userIdl, callback);
    }

    @Override
    public float getScreenBrightness(Activity activity) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, getScreenBrightness skipped");
            // 0 when skipped, returned as the float 0.0f.
            return 0;
        }
        return api.getScreenBrightness(activity);
    }

    @Override
    public void setScreenBrightness(Activity activity, float brightness) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, setScreenBrightness skipped");
            return;
        }
        // brightness is forwarded without range checks.
        api.setScreenBrightness(activity, brightness);
    }

    @Override
    public void getLatestUserInfo(Activity activity, ILoginInfoCallback callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, getLatestUserInfo skipped");
            return;
        }
        // The callback form gives nothing when skipped; getLatestUserInfoSync gives null instead.
        api.getLatestUserInfo(activity, callback);
    }

    @Override
    public void requestTrackSDKEvent(String eventName, JSONObject eventData) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, requestTrackSDKEvent skipped");
            return;
        }
        // eventName and eventData pass through; nothing is sent when the call is skipped.
        api.requestTrackSDKEvent(eventName, eventData);
    }

    @Override
    public void setupFacebookAutoEnabled(boolean isEnabled) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, setupFacebookAutoEnabled skipped");
            return;
        }
        // The boolean goes on unchanged; when skipped, the setting is not applied.
        api.setupFacebookAutoEnabled(isEnabled);
    }

    @Override
    public void verifyActivationCodeWithoutUI(String activationCode, IAccountCallback<UserInfoResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, verifyActivationCodeWithoutUI skipped");
            return;
        }
        // The activation code is forwarded without checks; when skipped, the callback is not told.
        api.verifyActivationCodeWithoutUI(activationCode, callback);
    }

    @Override
    public boolean queryAgeGateStatus() {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, queryAgeGateStatus skipped");
            // false without an implementation, whatever modifyAgeGateStatus was given earlier.
            return false;
        }
        return api.queryAgeGateStatus();
    }

    @Override
    public void modifyAgeGateStatus(boolean ageGateStatus) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, modifyAgeGateStatus skipped");
            return;
        }
        // The new status is not kept here, so queryAgeGateStatus cannot report it without an
        // implementation.
        api.modifyAgeGateStatus(ageGateStatus);
    }

    @Override
    public void judgeAgeGate(IAccountCallback<AgeGateResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, judgeAgeGate skipped");
            return;
        }
        // An AgeGateResult reaches the callback only through the implementation.
        api.judgeAgeGate(callback);
    }

    @Override
    public void ageGate(Activity activity, IAgeGateCallback callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, ageGate skipped");
            return;
        }
        // IAgeGateCallback stays uncalled when the call is skipped.
        api.ageGate(activity, callback);
    }

    @Override
    public void hasOpenFriendChainPermission(int id, ICallback<ChainPermissionResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, hasOpenFriendChainPermission skipped");
            return;
        }
        // id is an int passed on unchanged to the implementation.
        api.hasOpenFriendChainPermission(id, callback);
    }

    @Override
    public void showFriendChainInfo(int source, boolean reload, ICallback<FriendChainInfoResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, showFriendChainInfo skipped");
            return;
        }
        // source and reload go on in order, together with the ICallback.
        api.showFriendChainInfo(source, reload, callback);
    }

    @Override
    public void setMinorLimit(String type, String behavior, String serverId, IMinorsCallback callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, setMinorLimit skipped");
            return;
        }
        // All three strings go on in the same order: type, behavior, serverId.
        api.setMinorLimit(type, behavior, serverId, callback);
    }

    @Override
    public void getMinorLimit(String type, String serverId, IMinorsCallback callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, getMinorLimit skipped");
            return;
        }
        // type and serverId are forwarded; the limit comes back only through IMinorsCallback.
        api.getMinorLimit(type, serverId, callback);
    }

    @Override
    public void setV2MinorLimit(String type, String serverId, IMinorsCallback callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, setV2MinorLimit skipped");
            return;
        }
        // Uses the same callback type as the other minor-limit calls and is skipped the same way.
        api.setV2MinorLimit(type, serverId, callback);
    }

    @Override
    public void getV2MinorLimit(String serverId, IMinorsCallback callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, getV2MinorLimit skipped");
            return;
        }
        // Only serverId and the callback are forwarded.
        api.getV2MinorLimit(serverId, callback);
    }

    @Override
    public void changeLanguage(Context context, String language) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, changeLanguage skipped");
            return;
        }
        // The language string passes through as given; no default language is chosen here.
        api.changeLanguage(context, language);
    }

    @Override
    public void queryProducts(List<String> productIds, IQueryProductsCallback callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, queryProducts skipped");
            return;
        }
        // The list is handed on by reference, not copied.
        api.queryProducts(productIds, callback);
    }

    @Override
    public void registerExtraPayCallback(IPayCallback<RocketPayResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, registerExtraPayCallback skipped");
            return;
        }
        // When skipped, the callback is not registered, and it is not held here for a later
        // implementation.
        api.registerExtraPayCallback(callback);
    }

    @Override
    public void receiveRewards(Context context, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, receiveRewards skipped");
            return;
        }
        // Has the same argument shape as pay, with a Context in place of the Activity.
        api.receiveRewards(context, rocketPayInfo, callback);
    }

    @Override
    public LatestUserInfo getLatestUserInfoSync() {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, getLatestUserInfoSync skipped");
            // null when skipped, so callers of the sync form must test the result.
            return null;
        }
        return api.getLatestUserInfoSync();
    }

    @Override
    public void releaseGuest(ICallback<ReleaseResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, releaseGuest skipped");
            return;
        }
        // A ReleaseResult reaches the callback only through the implementation.
        api.releaseGuest(callback);
    }

    @Override
    public void queryCookieSwitchStatus(ICallback<CookieResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, queryCookieSwitchStatus skipped");
            return;
        }
        // The cookie switch state is not cached here; every query goes to the implementation.
        api.queryCookieSwitchStatus(callback);
    }

    @Override
    public void modifyCookieSwitchStatus(boolean needCookie, ICallback<CookieResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, modifyCookieSwitchStatus skipped");
            return;
        }
        // needCookie goes on unchanged; when skipped, nothing changes and the callback stays
        // silent.
        api.modifyCookieSwitchStatus(needCookie, callback);
    }

    @Override
    public boolean checkProtocolVersion() {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, checkProtocolVersion skipped");
            // false when skipped, indistinguishable from an implementation that answers false.
            return false;
        }
        return api.checkProtocolVersion();
    }

    @Override
    public int isAnomalous(Activity activity) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, isAnomalous skipped");
            // 0 when skipped; any other int comes only from the implementation.
            return 0;
        }
        return api.isAnomalous(activity);
    }

    @Override
    public void createAccountCode(String type, ICallback<AccountCodeResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, createAccountCode skipped");
            return;
        }
        // type is a free-form string, forwarded unchanged.
        api.createAccountCode(type, callback);
    }

    @Override
    public void queryAccountCode(ICallback<AccountCodeResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, queryAccountCode skipped");
            return;
        }
        // Takes only the callback, which hears nothing when the call is skipped.
        api.queryAccountCode(callback);
    }

    @Override
    public void modifyAccountPassword(@NotNull Activity activity, String oldName, String newName, ICallback<AccountCodeResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, modifyAccountPassword skipped");
            return;
        }
        // oldName and newName are passed on in that order; the @NotNull on activity is not
        // enforced here.
        api.modifyAccountPassword(activity, oldName, newName, callback);
    }

    @Override
    public void accountCodeLogin(@NotNull Activity activity, String name, String password, IAccountCallback<UserInfoResult> callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, accountCodeLogin skipped");
            return;
        }
        // name and password are forwarded as given and are not stored here; the skip log records
        // only the method name.
        api.accountCodeLogin(activity, name, password, callback);
    }

    @Override
    public void setDeepLinkUrlCallback(DeepLinkUrlCallback callback) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, setDeepLinkUrlCallback skipped");
            return;
        }
        // The callback is not kept here, so one set before an implementation exists is lost.
        api.setDeepLinkUrlCallback(callback);
    }

    @Override
    public void handleIntent(Intent intent) {
        IRocketApi api = getRocketApi();
        if (api == null) {
            Timber.tag(TAG).d("no IRocketApi impl, handleIntent skipped");
            return;
        }
        // The intent goes on untouched; when skipped, it is not handled at all.
        api.handleIntent(intent);
    }
}
