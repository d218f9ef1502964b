/*
 * Marks a browse-history entry as a shop view or a product view, with string codes and Chinese
 * labels.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 浏览历史类型
 *
 */
public enum BrowseHistoryType {
	SHOP("shop"),
  	PRODUCT("product");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
    	labelMap.put(SHOP.getValue(), "店铺");
        labelMap.put(PRODUCT.getValue(), "产品");
    }

    private String value;

    /**
     * Each constant keeps the code passed here, and getValue returns it unchanged; for example,
     * PRODUCT gives "product".
     */
    BrowseHistoryType(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
