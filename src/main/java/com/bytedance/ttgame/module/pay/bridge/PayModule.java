/*
 * Turns the game's bridge calls into Rocket pay calls, and turns each Rocket answer into a JSON
 * object that goes back through the caller's GBridgeContext. pay and receiveRewards share
 * PayResultCallback, which builds the same reply for success and failure through payResult.
 * queryGoods and queryProducts list their items through products. registerExtraPayCallback
 * registers its event on the tunnel before it hands Rocket the listener, so every later result can
 * go out under that event name.
 */
package com.bytedance.ttgame.module.pay.bridge;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeContext;
import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridge module of payment (BridgeModuleUtils.PAY_MODULE): the game's pay, goods, products and
 * rewards calls go to Rocket. Each answer carries "code" and "message" of the result's error (0
 * on success) and, for a failure, "extraErrorCode" and "extraErrorMessage" of the source.
 * Purchases that finish outside a pay call arrive as the event "extraPayResult".
 */
public class PayModule implements BaseModule {
    private static final String TAG = "PayModule";
    /**
     * The one event name that both the registration and every send use; the two must match.
     */
    static final String EXTRA_PAY_RESULT = "extraPayResult";

    private final String mTunnel;
    /**
     * Gives the current activity to pay and to the goods query, and the application to the reward
     * claim.
     */
    private final IApplicationProvider mGameApplication;

    public PayModule(String bridgeTunnel, IApplicationProvider gameApplication) {
        mTunnel = bridgeTunnel;
        mGameApplication = gameApplication;
    }

    /** Buys productId for the role on the current activity: {code, message, orderId, productId}. */
    @GBridgeMethod(callName = "pay")
    public void pay(@GBridgeParam("productId") String productId, @GBridgeParam("amount") int amount,
                    @GBridgeParam("currency") String currency, @GBridgeParam("roleId") String roleId,
                    @GBridgeParam("serverId") String serverId, @GBridgeParam("roleVipLevel") int roleVipLevel,
                    @GBridgeParam GBridgeContext context) {
        // Only these six fields are set; any other RocketPayInfo field keeps its default.
        RocketPayInfo payInfo = new RocketPayInfo();
        payInfo.setProductId(productId);
        payInfo.setAmount(amount);
        payInfo.setCurrency(currency);
        payInfo.setRoleId(roleId);
        payInfo.setServerId(serverId);
        payInfo.setRoleVipLevel(roleVipLevel);
        // Takes whatever activity is in front at call time; the outcome reaches the game only
        // through the context wrapped in PayResultCallback.
        Rocket.getInstance().pay(mGameApplication.getCurrentActivity(), payInfo, new PayResultCallback(context));
    }

    /** The goods on sale to the role: {code, message, goods: [product]}. */
    @GBridgeMethod(callName = "queryGoods")
    public void queryGoods(@GBridgeParam("roleId") String roleId, @GBridgeParam("serverId") String serverId,
                           @GBridgeParam("doCurrencyAdapt") boolean doCurrencyAdapt,
                           @GBridgeParam final GBridgeContext context) {
        QueryGoodsParams params = new QueryGoodsParams();
        params.setRoleId(roleId);
        params.setServerId(serverId);
        params.setDoCurrencyAdapt(doCurrencyAdapt);
        Rocket.getInstance().queryGoods(mGameApplication.getCurrentActivity(), params, new IPayCallback<RocketGoods>() {
            @Override
            public void onSuccess(RocketGoods result) {
                // On success the reply takes its code and message from the result's own gsdkError.
                // A null result still gets an answer with an empty goods array, because products
                // turns null into [].
                JSONObject answer = BaseModule.error(result == null ? null : result.gsdkError);
                BaseModule.add(answer, "goods", products(result == null ? null : result.getRocketGoods()));
                context.callBackResult(answer);
            }

            @Override
            public void onFailed(RocketGoods result) {
                // Without a result the failure gets the fixed code -390001 and its own message, so
                // the game never receives a failure with no error in it.
                context.callBackResult(BaseModule.error(result == null ? new GSDKError(-390001, "query goods failed")
                        : result.gsdkError));
            }
        });
    }

    /** The store's details of the products: {code, message, products: [product]}. */
    @GBridgeMethod(callName = "queryProducts")
    public void queryProducts(@GBridgeParam("productIds") JSONArray productIds,
                              @GBridgeParam final GBridgeContext context) {
        // A null productIds array gives an empty id list. Each entry is read with optString, so a
        // non-string entry becomes its text form.
        List<String> ids = new ArrayList<>();
        for (int i = 0; productIds != null && i < productIds.length(); i++) {
            ids.add(productIds.optString(i));
        }
        Rocket.getInstance().queryProducts(ids, new IQueryProductsCallback() {
            @Override
            public void onSuccess(List<RocketProductInfo> productInfos) {
                // error(null) builds the success reply here, because this callback carries no
                // error object on success.
                JSONObject answer = BaseModule.error(null);
                BaseModule.add(answer, "products", products(productInfos));
                context.callBackResult(answer);
            }

            @Override
            public void onFailed(GSDKError gsdkError) {
                context.callBackResult(BaseModule.error(gsdkError));
            }
        });
    }

    /** Receives the reward granted to the player (e.g. for a pre-registration): as pay. */
    @GBridgeMethod(callName = "receiveRewards")
    public void receiveRewards(@GBridgeParam("roleId") String roleId, @GBridgeParam("serverId") String serverId,
                               @GBridgeParam GBridgeContext context) {
        RocketPayInfo payInfo = new RocketPayInfo();
        payInfo.setRoleId(roleId);
        payInfo.setServerId(serverId);
        // Unlike pay, this passes the application rather than an activity, and sets only the role
        // and server on the pay info.
        Rocket.getInstance().receiveRewards(mGameApplication.getApplication(), payInfo, new PayResultCallback(context));
    }

    /** From now on, purchases that finish outside a pay call are sent as the event "extraPayResult". */
    @GBridgeMethod(callName = "registerExtraPayCallback")
    public void registerExtraPayCallback() {
        // Registering the event first means the listener's sends always name an event the tunnel
        // already knows.
        GBridgeManager.registerEvent(mTunnel, EXTRA_PAY_RESULT);
        Rocket.getInstance().registerExtraPayCallback(new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(RocketPayResult result) {
                // Success and failure send the same shape, so the game must read code to tell them
                // apart.
                GBridgeManager.sendEvent(mTunnel, EXTRA_PAY_RESULT, payResult(result));
            }

            @Override
            public void onFailed(RocketPayResult result) {
                GBridgeManager.sendEvent(mTunnel, EXTRA_PAY_RESULT, payResult(result));
            }
        });
    }

    /**
     * Adapts one Rocket pay answer to one bridge reply. Success and failure are built alike, so
     * only code separates them.
     */
    private static final class PayResultCallback implements IPayCallback<RocketPayResult> {
        private final GBridgeContext context;

        PayResultCallback(GBridgeContext context) {
            this.context = context;
        }

        @Override
        public void onSuccess(RocketPayResult result) {
            context.callBackResult(payResult(result));
        }

        @Override
        public void onFailed(RocketPayResult result) {
            context.callBackResult(payResult(result));
        }
    }

    private static JSONObject payResult(RocketPayResult result) {
        // A null result still gets a reply, with code -390001 and no order or product id.
        // Otherwise the result's order and product ids are added, whatever its error says.
        JSONObject answer = BaseModule.error(result == null ? new GSDKError(-390001, "no pay result") : result.gsdkError);
        if (result != null) {
            BaseModule.add(answer, "orderId", result.getGameOrderId());
            BaseModule.add(answer, "productId", result.getGameProductId());
        }
        // Logs every reply at verbose level, order id included.
        SdkLog.v(TAG, "pay result: " + answer);
        return answer;
    }


    /**
     * Maps each product to {productId, price, currency, priceAmountMicros} and keeps the input
     * order. A null list gives an empty array and never null, so callers can add the result
     * directly.
     */
    private static JSONArray products(List<RocketProductInfo> infos) {
        JSONArray array = new JSONArray();
        if (infos != null) {
            for (RocketProductInfo info : infos) {
                JSONObject product = new JSONObject();
                BaseModule.add(product, "productId", info.getProductId());
                BaseModule.add(product, "price", info.getPrice());
                BaseModule.add(product, "currency", info.getCurrency());
                BaseModule.add(product, "priceAmountMicros", info.getPriceAmountMicros());
                array.put(product);
            }
        }
        return array;
    }

    @Override
    public String getBridgeTunnel() {
        // The tunnel on which this module's replies and events travel.
        return mTunnel;
    }
}
