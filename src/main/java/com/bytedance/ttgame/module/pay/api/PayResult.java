/*
 * An immutable value that carries one purchase's outcome from the store to the pay callbacks.
 * Every field is set once in the constructor and is only read back through the getters.
 */
package com.bytedance.ttgame.module.pay.api;

/**
 * The store's result of a purchase: the order and product, and for a failure the store's code
 * (206 for a purchase the player cancelled), detail code and message.
 */
public class PayResult {
    private final String orderId;
    private final String productId;
    private final int code;
    private final int detailCode;
    private final String msg;

    /**
     * No argument is checked, so orderId, productId and msg may be null, for example on a failure
     * that has no order.
     */
    public PayResult(String orderId, String productId, int code, int detailCode, String msg) {
        this.orderId = orderId;
        this.productId = productId;
        this.code = code;
        this.detailCode = detailCode;
        this.msg = msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public int getCode() {
        return code;
    }

    public int getDetailCode() {
        return detailCode;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // Renders every field for logs; a null field prints as the text null.
        return "PayResult{" +
                "orderId='" + orderId + '\'' +
                ", productId='" + productId + '\'' +
                ", code=" + code +
                ", detailCode=" + detailCode +
                ", msg='" + msg + '\'' +
                '}';
    }
}
