/*
 * Each bridge call hands its arguments to the matching Rocket method and answers the game through
 * a callback borrowed from LoginModule, so every login here ends in LoginModule.loginResult and
 * has the same shape as a login made through the SDK's screens. Only loginNoUI, createVisitor and
 * autoLoginWithPoorNetwork need the activity, and they read it from the application provider when
 * the call is made; it is never stored. isCanAutoLoginNoUI is the one synchronous call and returns
 * its answer directly. The other calls answer later through the GBridgeContext they were given.
 */
package com.bytedance.ttgame.module.account.bridge;

import com.bytedance.ttgame.framework.gbridge.GBridgeContext;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

import org.json.JSONObject;

/**
 * Bridge module of the logins without the SDK's screens (BridgeModuleUtils.CUSTOM_LOGIN_MODULE): by type,
 * as a new visitor, with the last account, automatic (and whether it can run), on a poor network, the
 * switch to a history account and the activation code, each going to Rocket. The answers are those of
 * LoginModule: {code, message[, extraErrorCode, extraErrorMessage]} and, after a login, "userInfo".
 */
public class CustomLoginModule implements BaseModule {
    private final String mTunnel;
    private final IApplicationProvider mGameApplication;

    public CustomLoginModule(String bridgeTunnel, IApplicationProvider gameApplication) {
        mTunnel = bridgeTunnel;
        mGameApplication = gameApplication;
    }

    /** loginType: 1 guest, 5 Google, 6 Facebook, 7 Twitter, 8 LINE, 9 Kakao, 10 VK, 100 password. */
    @GBridgeMethod(callName = "loginNoUI")
    public void loginNoUI(@GBridgeParam("loginType") int loginType, @GBridgeParam GBridgeContext context) {
        // loginType is passed on to Rocket without any check here.
        Rocket.getInstance().loginNoUI(mGameApplication.getCurrentActivity(), loginType,
                new LoginModule.LoginCallback<UserInfoResult>(context));
    }

    @GBridgeMethod(callName = "createVisitor")
    public void createVisitor(@GBridgeParam GBridgeContext context) {
        Rocket.getInstance().createVisitor(mGameApplication.getCurrentActivity(),
                new LoginModule.LoginCallback<UserInfoResult>(context));
    }

    @GBridgeMethod(callName = "lastAccountLogin")
    public void lastAccountLogin(@GBridgeParam GBridgeContext context) {
        Rocket.getInstance().lastAccountLogin(new LoginModule.LoginCallback<UserInfoResult>(context));
    }

    /** {canAutoLogin}. */
    @GBridgeMethod(callName = "isCanAutoLoginNoUI", sync = true)
    public JSONObject isCanAutoLoginNoUI() {
        JSONObject answer = new JSONObject();
        // This is a plain boolean from Rocket, and no code or message is added, so the game reads
        // only canAutoLogin.
        BaseModule.add(answer, "canAutoLogin", Rocket.getInstance().isCanAutoLoginNoUI());
        return answer;
    }

    @GBridgeMethod(callName = "autoLoginNoUI")
    public void autoLoginNoUI(@GBridgeParam GBridgeContext context) {
        Rocket.getInstance().autoLoginNoUI(new LoginModule.LoginCallback<UserInfoResult>(context));
    }

    @GBridgeMethod(callName = "autoLoginWithPoorNetwork")
    public void autoLoginWithPoorNetwork(@GBridgeParam GBridgeContext context) {
        // PeerNetworkUserInfoResult can go through LoginCallback only because it is a
        // UserInfoResult, as the callback's type bound requires. The answer still carries the
        // base-account userInfo, not fields of the peer-network result.
        Rocket.getInstance().autoLoginWithPoorNetwork(mGameApplication.getCurrentActivity(),
                new LoginModule.LoginCallback<PeerNetworkUserInfoResult>(context));
    }

    @GBridgeMethod(callName = "switchAccountNoUI")
    public void switchAccountNoUI(@GBridgeParam("userId") long userId, @GBridgeParam GBridgeContext context) {
        // SwitchCallback is used instead of LoginCallback because Rocket's switch takes an
        // ISwitchCallback. Both answer through loginResult, so the game sees the same shape.
        Rocket.getInstance().switchAccountNoUI(userId, new LoginModule.SwitchCallback(context));
    }

    @GBridgeMethod(callName = "verifyActivationCode")
    public void verifyActivationCode(@GBridgeParam("activationCode") String activationCode,
                                     @GBridgeParam GBridgeContext context) {
        // The code goes to Rocket as given, null included. A successful check answers like a
        // login, with userInfo.
        Rocket.getInstance().verifyActivationCodeWithoutUI(activationCode,
                new LoginModule.LoginCallback<UserInfoResult>(context));
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
