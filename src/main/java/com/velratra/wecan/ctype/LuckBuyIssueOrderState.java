/*
 * Fulfilment states of a winning order: awaiting shipment, shipped, received and closed, each a
 * string code with a Chinese label.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 中奖订单状态
 *
 */
public enum LuckBuyIssueOrderState {
    UNDELIVERY("undelivery"),
    /**
     * The stored code is "deliveried", so saved data and lookups must use that exact string.
     */
    DELIVRIED("deliveried"),
    RECEIVED("received"),
    CLOSED("closed");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
    	labelMap.put(UNDELIVERY.getValue(), "待发货");
        labelMap.put(DELIVRIED.getValue(), "已发货");
        labelMap.put(RECEIVED.getValue(), "已收货");
        labelMap.put(CLOSED.getValue(), "已完结");
    }

    private String value;

    LuckBuyIssueOrderState(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
