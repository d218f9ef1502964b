/*
 * Order logistics status codes "0" to "6", held as strings, each mapped to a Chinese label in code
 * order.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 订单物流状态
 *
 */
public enum DeliveryState {
	S0("0"),
  	S1("1"),
  	S2("2"),
  	S3("3"),
  	S4("4"),
  	S5("5"),
  	S6("6");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
    	// The keys run from "0" to "6": in transit, picked up, problem being handled, signed for,
    	// signature refused, out for delivery, returning.
    	labelMap.put(S0.getValue(), "在途中");
        labelMap.put(S1.getValue(), "已揽件");
        labelMap.put(S2.getValue(), "问题处理中");
        labelMap.put(S3.getValue(), "已签收");
        labelMap.put(S4.getValue(), "已退签");
        labelMap.put(S5.getValue(), "派件中");
        labelMap.put(S6.getValue(), "退回途中");
    }

    private String value;

    DeliveryState(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
