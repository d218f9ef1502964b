/*
 * Scope of a spend-threshold gift promotion, all products or specified ones, coded "shop" and
 * "product".
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 满赠优惠的范围
 *
 */
public enum FullGiveRange {
	SHOP("shop"),
  	PRODUCT("product");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
    	// Each enum keeps its own map, so changing these labels leaves FullCutRange's identical
    	// ones as they are.
    	labelMap.put(SHOP.getValue(), "全部产品");
        labelMap.put(PRODUCT.getValue(), "指定产品");
    }

    private String value;

    FullGiveRange(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
