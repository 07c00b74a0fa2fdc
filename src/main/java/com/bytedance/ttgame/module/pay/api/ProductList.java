/*
 * Wraps the list of products that a details query returns.
 */
package com.bytedance.ttgame.module.pay.api;

import java.util.List;

/**
 * The answer of a product details query: the products the store knows.
 */
public class ProductList {
    private final List<ProductInfo> productInfoList;

    /**
     * Keeps the given list itself and makes no copy, so later changes to that list show through
     * the getter.
     */
    public ProductList(List<ProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }

    @Override
    public String toString() {
        return "ProductList{" + productInfoList + '}';
    }
}
