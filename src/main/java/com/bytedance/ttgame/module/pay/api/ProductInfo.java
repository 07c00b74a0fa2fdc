package com.bytedance.ttgame.module.pay.api;

/**
 * A product's details at the store: its id, the price as the store shows it, the currency and
 * the price in millionths of the currency unit.
 */
public class ProductInfo {
    private final String productId;
    private final String price;
    private final String currency;
    private final long priceAmountMicros;

    public ProductInfo(String productId, String price, String currency, long priceAmountMicros) {
        this.productId = productId;
        this.price = price;
        this.currency = currency;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    @Override
    public String toString() {
        return "ProductInfo{" +
                "productId='" + productId + '\'' +
                ", price='" + price + '\'' +
                ", currency='" + currency + '\'' +
                ", priceAmountMicros=" + priceAmountMicros +
                '}';
    }
}
