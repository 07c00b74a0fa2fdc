/*
 * Immutable order passed into PayService.pay and receiveRewards, with all four values fixed by the
 * constructor. PayService reads only the two ids. The product id picks the store product, and the
 * order id goes to the store and comes back in every PayResult.
 */
package com.bytedance.ttgame.module.pay.api;

/**
 * An order to pay at the store, as the SDK server created it: its id, the product, the price (in
 * the currency's smallest unit) and whether the server's risk check blocked it locally.
 */
public class I18nPayInfo {
    private final String orderId;
    private final String productId;
    /**
     * An int of smallest units: 199 means 1.99 in a currency with two decimals.
     */
    private final int price;
    private final boolean localSharkBlock;

    public I18nPayInfo(String orderId, String productId, int price, boolean localSharkBlock) {
        this.orderId = orderId;
        this.productId = productId;
        this.price = price;
        this.localSharkBlock = localSharkBlock;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public int getPrice() {
        return price;
    }

    public boolean isLocalSharkBlock() {
        return localSharkBlock;
    }

    @Override
    public String toString() {
        return "I18nPayInfo{" +
                "orderId='" + orderId + '\'' +
                ", productId='" + productId + '\'' +
                ", price=" + price +
                ", localSharkBlock=" + localSharkBlock +
                '}';
    }
}
