/*
 * Names the reasons an order can be cancelled, each with a camel-case string code. A map from code
 * to display label is filled when the enum class loads.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *@Description:交易取消的原因
 *
 */
public enum OrderCancelType {

    GIVEUP("giveUp"),UNPAY("unpay"),OUTOFSTOCK("outOfStock");

    private static Map<String,String> labelMap = new LinkedHashMap<String,String>();
    static {
        labelMap.put(GIVEUP.getValue(),"放弃购买");
        labelMap.put(UNPAY.getValue(),"超时未付款");
        labelMap.put(OUTOFSTOCK.getValue(),"缺货");
    }

    OrderCancelType(String value){
        this.value = value;
    }

    /**
     * Every call returns the same map instance, not a copy.
     */
    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    private String value;

    public String getValue() {
        return value;
    }

}
