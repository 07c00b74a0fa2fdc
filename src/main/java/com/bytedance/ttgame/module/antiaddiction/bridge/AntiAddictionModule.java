/*
 * Each asynchronous call passes its arguments to Rocket and answers later through the
 * GBridgeContext. The four minor-limit calls share MinorsCallback, judgeAgeGate sends both
 * outcomes into the static ageGate builder, and ageGate answers from a lambda. queryAgeGateStatus
 * is synchronous, and modifyAgeGateStatus answers as soon as Rocket's call returns. A null country
 * is replaced by an empty string before every limit call, while serverId and content go through
 * unchanged. A failure with no error object is answered as -105999 "fail".
 */
package com.bytedance.ttgame.module.antiaddiction.bridge;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeContext;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;

import org.json.JSONObject;

/**
 * Bridge module of the protection of minors (BridgeModuleUtils.ANTI_ADDICTION_MODULE): the minor limits
 * of the SDK server (by country and game server, or by country in the v2 calls) and the age gate, each
 * going to Rocket. Each answer carries "code" and "message" of the result's error (0 on success), for a
 * failure also "extraErrorCode" and "extraErrorMessage".
 */
public class AntiAddictionModule implements BaseModule {
    private final String mTunnel;
    private final IApplicationProvider mGameApplication;

    public AntiAddictionModule(String bridgeTunnel, IApplicationProvider gameApplication) {
        mTunnel = bridgeTunnel;
        mGameApplication = gameApplication;
    }

    /** {code, message}: sets the limit (content) of the player on a game server of a country. */
    @GBridgeMethod(callName = "setMinorLimit")
    public void setMinorLimit(@GBridgeParam("country") String country, @GBridgeParam("serverId") String serverId,
                              @GBridgeParam("content") String content, @GBridgeParam final GBridgeContext context) {
        // Only country gets a default; a null serverId or content reaches Rocket as null.
        Rocket.getInstance().setMinorLimit(country == null ? "" : country, serverId, content,
                new MinorsCallback(context));
    }

    /** {code, message, data}: the limit of the player on a game server of a country (absent when none). */
    @GBridgeMethod(callName = "getMinorLimit")
    public void getMinorLimit(@GBridgeParam("country") String country, @GBridgeParam("serverId") String serverId,
                              @GBridgeParam final GBridgeContext context) {
        // This uses the same callback as the setter, so a limit that is read arrives as the string
        // data.
        Rocket.getInstance().getMinorLimit(country == null ? "" : country, serverId, new MinorsCallback(context));
    }

    @GBridgeMethod(callName = "setV2MinorLimit")
    public void setV2MinorLimit(@GBridgeParam("country") String country, @GBridgeParam("content") String content,
                                @GBridgeParam final GBridgeContext context) {
        // The v2 calls take no serverId; otherwise they answer exactly like setMinorLimit and
        // getMinorLimit.
        Rocket.getInstance().setV2MinorLimit(country == null ? "" : country, content, new MinorsCallback(context));
    }

    @GBridgeMethod(callName = "getV2MinorLimit")
    public void getV2MinorLimit(@GBridgeParam("country") String country, @GBridgeParam final GBridgeContext context) {
        Rocket.getInstance().getV2MinorLimit(country == null ? "" : country, new MinorsCallback(context));
    }

    /** {code, message, isSatisfied}: opens the age gate over the current activity. */
    @GBridgeMethod(callName = "ageGate")
    public void ageGate(@GBridgeParam final GBridgeContext context) {
        // The lambda has no failure path: every answer carries the success code, and only
        // isSatisfied tells the outcome.
        Rocket.getInstance().ageGate(mGameApplication.getCurrentActivity(), isSatisfied -> {
            JSONObject answer = BaseModule.error(null);
            BaseModule.add(answer, "isSatisfied", isSatisfied);
            context.callBackResult(answer);
        });
    }

    /** {code, message, currentTimeStamp, windowType, limitAge, isInCoolingPeriod}: the server's age gate, no dialog. */
    @GBridgeMethod(callName = "judgeAgeGate")
    public void judgeAgeGate(@GBridgeParam final GBridgeContext context) {
        Rocket.getInstance().judgeAgeGate(new IAccountCallback<AgeGateResult>() {
            @Override
            public void onSuccess(AgeGateResult result) {
                // Success and failure both go through ageGate(result), so in either case the code
                // comes from the result's own error.
                context.callBackResult(ageGate(result));
            }

            @Override
            public void onFailed(AgeGateResult result) {
                context.callBackResult(ageGate(result));
            }
        });
    }

    /** {status}: whether the player passed the age gate on this device. */
    @GBridgeMethod(callName = "queryAgeGateStatus", sync = true)
    public JSONObject queryAgeGateStatus() {
        // This is synchronous: the status is read from Rocket during the bridge call itself.
        return BaseModule.answer("status", Rocket.getInstance().queryAgeGateStatus());
    }

    @GBridgeMethod(callName = "modifyAgeGateStatus")
    public void modifyAgeGateStatus(@GBridgeParam("status") boolean status, @GBridgeParam final GBridgeContext context) {
        // No result of Rocket's call is read; the success answer is sent as soon as the call
        // returns.
        Rocket.getInstance().modifyAgeGateStatus(status);
        context.callBackResult(BaseModule.error(null));
    }

    /**
     * Example: a null result answers -105999 "fail" with none of the four gate fields. A non-null
     * result adds all four beside its own error, even on failure.
     */
    private static JSONObject ageGate(AgeGateResult result) {
        JSONObject answer = BaseModule.error(result == null ? new GSDKError(-105999, "fail") : result.getGsdkError());
        if (result != null) {
            BaseModule.add(answer, "currentTimeStamp", result.getCurrentTimeStamp());
            BaseModule.add(answer, "windowType", result.getWindowType());
            BaseModule.add(answer, "limitAge", result.getLimitAge());
            BaseModule.add(answer, "isInCoolingPeriod", result.isInCoolingPeriod());
        }
        return answer;
    }


    /**
     * The four limit calls share this class, and each call gets its own instance holding that
     * call's context.
     */
    private static final class MinorsCallback implements IMinorsCallback {
        private final GBridgeContext context;

        MinorsCallback(GBridgeContext context) {
            this.context = context;
        }

        @Override
        public void onSuccess(String data) {
            JSONObject answer = BaseModule.error(null);
            // A null data leaves the key out rather than sending null.
            if (data != null) {
                BaseModule.add(answer, "data", data);
            }
            context.callBackResult(answer);
        }

        @Override
        public void onFailed(GSDKError gsdkError) {
            // A null error on failure becomes -105999 "fail", so the game never gets a failure
            // without a code.
            context.callBackResult(BaseModule.error(gsdkError == null ? new GSDKError(-105999, "fail") : gsdkError));
        }
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
