/*
 * Scope of a coupon, the whole shop or chosen products, coded as strings with Chinese labels.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 券的使用范围
 *
 */
public enum CouponRange {
	SHOP("shop"),
  	PRODUCT("product");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
    	// SHOP maps to the all-store-items label and PRODUCT to the specified-items label.
    	labelMap.put(SHOP.getValue(), "全店商品");
        labelMap.put(PRODUCT.getValue(), "指定商品");
    }

    private String value;

    CouponRange(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
