/*
 * Result holder in which gsdkError is public while the goods list sits behind a getter and setter.
 * The two-argument constructor sets both at once, and isSuccess reads only the error.
 */
package com.bytedance.ttgame.rocketapi.pay;

import androidx.annotation.Keep;

import com.bytedance.ttgame.base.GSDKError;

import java.util.List;

/**
 * Result of queryGoods: the goods on sale for the role, and the error of the query (none, or code
 * 0, when it succeeded).
 */
@Keep
public class RocketGoods {
    public GSDKError gsdkError;
    private List<RocketProductInfo> rocketGoods;

    public RocketGoods() {
    }

    public RocketGoods(GSDKError gsdkError, List<RocketProductInfo> rocketGoods) {
        this.gsdkError = gsdkError;
        this.rocketGoods = rocketGoods;
    }

    public boolean isSuccess() {
        // A null error also counts as success: new RocketGoods() gives true, and an error with
        // code -1 gives false. The list is not checked here, so it may be null or empty when this
        // is true.
        return gsdkError == null || gsdkError.getCode() == 0;
    }

    public List<RocketProductInfo> getRocketGoods() {
        return rocketGoods;
    }

    public void setRocketGoods(List<RocketProductInfo> rocketGoods) {
        this.rocketGoods = rocketGoods;
    }

    @Override
    public String toString() {
        return "RocketGoods{" +
                "gsdkError=" + gsdkError +
                ", rocketGoods=" + rocketGoods +
                '}';
    }
}
