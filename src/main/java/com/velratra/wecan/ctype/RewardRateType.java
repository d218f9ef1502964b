/*
 * Enumerates the reward rate kinds platform, producttype and product by string code. An ordered
 * map from code to display label is built at class load.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description:佣金比例类型
 */
public enum RewardRateType {

    PLATFORM("platform"), PRODUCTTYPE("producttype"), PRODUCT("product");

    /**
     * Insertion order runs platform, producttype, product.
     */
    private static Map<String, String> labelMap = new LinkedHashMap<String, String>();
    static {
        labelMap.put(PLATFORM.getValue(), "平台");
        labelMap.put(PRODUCTTYPE.getValue(), "产品类型");
        labelMap.put(PRODUCT.getValue(), "产品");
    }

    RewardRateType(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    private String value;


    public String getValue() {
        return value;
    }
}
