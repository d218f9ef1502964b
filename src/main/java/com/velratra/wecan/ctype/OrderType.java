/*
 * Defines order kinds: only PRODUCT, with code "product". A one-entry map from that code to its
 * display label is built when the enum loads.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *@Description:订单类型
 *
 */
public enum OrderType {

    PRODUCT("product");

    private static Map<String,String> labelMap = new LinkedHashMap<String,String>();
    static {
        labelMap.put(PRODUCT.getValue(),"产品订单");
    }

    OrderType(String value){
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
