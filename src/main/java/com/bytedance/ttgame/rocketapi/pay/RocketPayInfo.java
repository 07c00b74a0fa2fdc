/*
 * Bean that the game fills through its setters before pay and the SDK reads back. Every field is
 * private and has one getter and one setter, with no checks. toString prints every field except
 * duration, for logs.
 */
package com.bytedance.ttgame.rocketapi.pay;

import androidx.annotation.Keep;

/**
 * What the game passes to pay: the product, its amount (in the currency's smallest unit, e.g.
 * cents) and currency, and the role that buys it. duration is filled in by the SDK: the time in ms
 * from the start of the store's purchase to its result.
 */
@Keep
public class RocketPayInfo {
    private String productId;
    /**
     * An int of smallest units: 1.99 in a two-decimal currency is 199. The largest value it can
     * hold is 2147483647 units.
     */
    private int amount;
    /**
     * A currency code string; nothing here checks that it matches amount's units.
     */
    private String currency;
    private String roleId;
    private String serverId;
    private int roleVipLevel;
    /**
     * An int of milliseconds that stays 0 until the SDK sets it; toString does not print it.
     */
    private int duration;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(int roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "RocketPayInfo{" +
                "productId='" + productId + '\'' +
                ", amount=" + amount +
                ", currency='" + currency + '\'' +
                ", roleId='" + roleId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", roleVipLevel=" + roleVipLevel +
                '}';
    }
}
