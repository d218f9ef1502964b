/*
 * Codes for what an ad points at, product or shop, with Chinese labels in a shared ordered map.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 广告目标类型
 *
 */
public enum AdTargetType {
    // 商品
    PRODUCT("product"),
    // 店铺
    SHOP("shop");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
        labelMap.put(PRODUCT.getValue(), "产品");
        labelMap.put(SHOP.getValue(), "店铺");
    }

    private String value;

    AdTargetType(String value) {
        this.value = value;
    }

    /**
     * Hands back the one static map itself, so edits by a caller show up for all later callers.
     */
    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
