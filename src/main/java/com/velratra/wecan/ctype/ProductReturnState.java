/*
 * Tracks the states of a product return request by string code. Each code maps to a display label
 * in an ordered map that is filled once when the enum loads.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *@Description:退货单的状态
 *
 */
public enum ProductReturnState {

    NEW("new"),ACCEPTED("accepted"),REJECTED("rejected"),REFUNDED("refunded");

    private static Map<String,String> labelMap = new LinkedHashMap<String,String>();
    static {
        // The code "refunded" also appears in ProductOrderState, but each enum keeps its own
        // separate map.
        labelMap.put(NEW.getValue(),"等待处理");
        labelMap.put(ACCEPTED.getValue(),"已接受,等待退款");
        labelMap.put(REJECTED.getValue(),"已拒绝");
        labelMap.put(REFUNDED.getValue(),"已退款");
    }

    ProductReturnState(String value){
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
