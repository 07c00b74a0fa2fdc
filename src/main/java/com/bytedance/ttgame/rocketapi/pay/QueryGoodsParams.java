/*
 * Bean that the game fills through its setters before queryGoods; the getters return the values as
 * set, with no checks, and toString prints all three for logs.
 */
package com.bytedance.ttgame.rocketapi.pay;

import androidx.annotation.Keep;

/**
 * What the game passes to queryGoods: the role and server whose goods are listed, and whether the
 * prices are to be converted to the store's currency of the player.
 */
@Keep
public class QueryGoodsParams {
    /**
     * Both ids may stay null, since nothing here checks them.
     */
    private String roleId;
    private String serverId;
    /**
     * Defaults to false, so unless the game sets it, the prices are not converted.
     */
    private boolean doCurrencyAdapt;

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

    public boolean isDoCurrencyAdapt() {
        return doCurrencyAdapt;
    }

    public void setDoCurrencyAdapt(boolean doCurrencyAdapt) {
        this.doCurrencyAdapt = doCurrencyAdapt;
    }

    @Override
    public String toString() {
        return "QueryGoodsParams{" +
                "roleId='" + roleId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", doCurrencyAdapt=" + doCurrencyAdapt +
                '}';
    }
}
