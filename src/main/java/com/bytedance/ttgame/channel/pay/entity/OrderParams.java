/*
 * Copies the game's pay info and the SDK open id once, at construction. The purchase fields and
 * the actually price are set afterwards through setters, and toFields turns everything into the
 * create-order form. Null strings are left out of the form, while amount is always sent.
 */
package com.bytedance.ttgame.channel.pay.entity;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * What the SDK server needs to create an order: the game's pay info, the pay channel, the
 * player's SDK open id, the purchase id and scene of the logs, and (bsdk pay) the price the store
 * will really charge.
 */
public class OrderParams {
    /**
     * payChannelOp is sent as channel_op.
     */
    private final String payChannelOp;
    private final String productId;
    private final int amount;
    private final String currency;
    private final String roleId;
    private final String serverId;
    private final String sdkOpenId;
    /**
     * These are set after construction and read only when toFields runs, so they must be set
     * before the order is created.
     */
    private String purchaseId;
    private String purchaseScene;
    private long actuallyPrice;
    private String actuallyCurrency;

    /**
     * payInfo must be non-null. Its values are copied now, so later changes to it do not reach the
     * order.
     */
    public OrderParams(String payChannelOp, RocketPayInfo payInfo) {
        this.payChannelOp = payChannelOp;
        this.productId = payInfo.getProductId();
        this.amount = payInfo.getAmount();
        this.currency = payInfo.getCurrency();
        this.roleId = payInfo.getRoleId();
        this.serverId = payInfo.getServerId();
        IGameSdkConfigService configService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        // Without the config service, sdk_open_id is left out of the form.
        this.sdkOpenId = configService != null ? configService.getUniqueId() : null;
    }

    public String getProductId() {
        return productId;
    }

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public void setPurchaseScene(String purchaseScene) {
        this.purchaseScene = purchaseScene;
    }

    /** In the currency's smallest unit (199 for 1.99). */
    public void setActuallyPrice(long actuallyPrice) {
        this.actuallyPrice = actuallyPrice;
    }

    public void setActuallyCurrency(String actuallyCurrency) {
        this.actuallyCurrency = actuallyCurrency;
    }

    /** The form fields of the create-order request; values not set are left out. */
    public Map<String, Object> toFields() {
        Map<String, Object> fields = new HashMap<>();
        putIfSet(fields, "channel_op", payChannelOp);
        putIfSet(fields, "product_id", productId);
        // amount is an int with no unset state, so 0 is sent as 0.
        fields.put("amount", amount);
        putIfSet(fields, "currency", currency);
        putIfSet(fields, "role_id", roleId);
        putIfSet(fields, "server_id", serverId);
        putIfSet(fields, "sdk_open_id", sdkOpenId);
        putIfSet(fields, "purchase_id", purchaseId);
        putIfSet(fields, "purchase_scene", purchaseScene);
        // The pair is keyed by the currency: setActuallyPrice(199) alone sends neither field,
        // while a currency without a price sends actually_price 0.
        if (actuallyCurrency != null) {
            fields.put("actually_price", actuallyPrice);
            fields.put("actually_currency", actuallyCurrency);
        }
        return fields;
    }

    private static void putIfSet(Map<String, Object> fields, String key, String value) {
        if (value != null) {
            fields.put(key, value);
        }
    }
}
