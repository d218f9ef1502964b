/*
 * Scope of a spend-threshold reduction, all products or chosen ones, as string codes with Chinese
 * labels.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 满减范围
 *
 */
public enum FullCutRange {
	SHOP("shop"),
  	PRODUCT("product");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
    	// Uses the same codes as the coupon ranges, "shop" and "product", but the labels here read
    	// all products and specified products.
    	labelMap.put(SHOP.getValue(), "全部产品");
        labelMap.put(PRODUCT.getValue(), "指定产品");
    }

    private String value;

    FullCutRange(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
