/*
 * Four bridge calls hand their arguments to Rocket and answer later through the GBridgeContext.
 * The two cookie calls share CookieCallback, which treats success and failure alike and lets the
 * result's own error decide the code. The two friend-chain calls each build an anonymous callback
 * whose private answer helper shapes the reply. On every path, a missing result on failure becomes
 * -105999 "fail". The extra field (status, hasPermission or data) then falls back to false or is
 * left out.
 */
package com.bytedance.ttgame.module.account.bridge;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeContext;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.CookieResult;
import com.bytedance.ttgame.rocketapi.account.FriendChainInfoResult;

import org.json.JSONObject;

/**
 * Bridge module of what the player lets the game take from the account (BridgeModuleUtils.UPLOAD_USER_INFO_MODULE):
 * the cookie switch (whether the game may use the account's cookie) and the friend chain of a platform
 * (whether the player opened it, and the friends), each going to Rocket. Each answer carries "code" and
 * "message" of the result's error (0 on success), for a failure also "extraErrorCode" and "extraErrorMessage".
 */
public class UploadUserInfoModule implements BaseModule {
    private final String mTunnel;
    private final IApplicationProvider mGameApplication;

    public UploadUserInfoModule(String bridgeTunnel, IApplicationProvider gameApplication) {
        mTunnel = bridgeTunnel;
        mGameApplication = gameApplication;
    }

    /** {code, message, status}. */
    @GBridgeMethod(callName = "queryCookieSwitchStatus")
    public void queryCookieSwitchStatus(@GBridgeParam final GBridgeContext context) {
        // This only reads the switch. The answer's status comes from the result, or is false if
        // there is no result.
        Rocket.getInstance().queryCookieSwitchStatus(new CookieCallback(context));
    }

    /** {code, message, status}: sets the switch on or off. */
    @GBridgeMethod(callName = "modifyCookieSwitchStatus")
    public void modifyCookieSwitchStatus(@GBridgeParam("status") boolean status, @GBridgeParam final GBridgeContext context) {
        // The new status goes to Rocket. The status in the answer is what the result reports back,
        // not the requested value.
        Rocket.getInstance().modifyCookieSwitchStatus(status, new CookieCallback(context));
    }

    /** {code, message, hasPermission} of a platform (its code). */
    @GBridgeMethod(callName = "hasOpenFriendChainPermission")
    public void hasOpenFriendChainPermission(@GBridgeParam("platformCode") int platformCode,
                                             @GBridgeParam final GBridgeContext context) {
        // platformCode is passed to Rocket without any check here.
        Rocket.getInstance().hasOpenFriendChainPermission(platformCode, new ICallback<ChainPermissionResult>() {
            @Override
            public void onSuccess(ChainPermissionResult result) {
                // On success, both the code and hasPermission come from the result itself.
                answer(result.gsdkError, result.hasPermission);
            }

            @Override
            public void onFailed(ChainPermissionResult result) {
                // A failure always answers hasPermission false, even if the result says otherwise.
                answer(result == null ? new GSDKError(-105999, "fail") : result.gsdkError, false);
            }

            private void answer(GSDKError error, boolean hasPermission) {
                JSONObject answer = BaseModule.error(error);
                BaseModule.add(answer, "hasPermission", hasPermission);
                context.callBackResult(answer);
            }
        });
    }

    /** {code, message, data}: the friend chain of a platform (with the friends' roles when needRoleInfo). */
    @GBridgeMethod(callName = "showFriendChainInfo")
    public void showFriendChainInfo(@GBridgeParam("platformCode") int platformCode,
                                    @GBridgeParam("needRoleInfo") boolean needRoleInfo,
                                    @GBridgeParam final GBridgeContext context) {
        Rocket.getInstance().showFriendChainInfo(platformCode, needRoleInfo, new ICallback<FriendChainInfoResult>() {
            @Override
            public void onSuccess(FriendChainInfoResult result) {
                answer(result.gsdkError, result.data);
            }

            @Override
            public void onFailed(FriendChainInfoResult result) {
                // A failed result may still carry data, which is then sent beside its error code.
                answer(result == null ? new GSDKError(-105999, "fail") : result.gsdkError, result == null ? null : result.data);
            }

            private void answer(GSDKError error, JSONObject data) {
                JSONObject answer = BaseModule.error(error);
                // Without data the key is left out rather than sent as null, so the game should
                // test whether the key is present.
                if (data != null) {
                    BaseModule.add(answer, "data", data);
                }
                context.callBackResult(answer);
            }
        });
    }


    /**
     * A new instance is made for each call. Success and failure are handled by the same answer
     * method, so only the result's gsdkError tells them apart in the reply.
     */
    private static final class CookieCallback implements ICallback<CookieResult> {
        private final GBridgeContext context;

        CookieCallback(GBridgeContext context) {
            this.context = context;
        }

        @Override
        public void onSuccess(CookieResult result) {
            answer(result);
        }

        @Override
        public void onFailed(CookieResult result) {
            answer(result);
        }

        private void answer(CookieResult result) {
            // Example: onFailed(null) answers -105999 "fail" with status false. onSuccess with a
            // result whose status is true answers with that result's error and status true.
            JSONObject answer = BaseModule.error(result == null ? new GSDKError(-105999, "fail") : result.gsdkError);
            // The null check keeps a missing result from throwing here and gives false instead.
            BaseModule.add(answer, "status", result != null && result.status);
            context.callBackResult(answer);
        }
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
