/*
 * Where member points come from: an order, an order cancellation, registration or import, each a
 * string code with a Chinese label.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 积分来源类型
 *
 */
public enum MemberIntegralFromType {
    ORDER("order"),
    ORDER_CANCEL("orderCancel"),
    REGISTER("register"),
    IMPORT("import");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
        labelMap.put(ORDER.getValue(), "订单");
        // The order-cancel code is the camelCase "orderCancel", so stored records must carry that
        // exact string for the label lookup.
        labelMap.put(ORDER_CANCEL.getValue(), "订单取消");
        labelMap.put(REGISTER.getValue(), "注册");
        labelMap.put(IMPORT.getValue(), "导入");
    }

    private String value;

    MemberIntegralFromType(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
