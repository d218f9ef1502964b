/*
 * Kinds of featured content, shop or product, as string codes mapped to Chinese labels in put
 * order.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 精选内容类型
 *
 */
public enum BestChoiceContentType {
    SHOP("shop"),
  	PRODUCT("product");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
    	// Iterating getLabelMap yields shop before product, matching the order of these puts.
    	labelMap.put(SHOP.getValue(), "店铺");
        labelMap.put(PRODUCT.getValue(), "产品");
    }

    private String value;

    BestChoiceContentType(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
