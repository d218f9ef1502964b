/*
 * Payment states of a draw order: unpaid, paid, partly refunded and fully refunded, each a string
 * code with a Chinese label.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 订单状态
 *
 */
public enum LuckBuyOrderState {
    // 未付款
    WAITING("waiting"),
    // 已付款
    PAID("paid"),
    // 部分退款
    PART_REFUND("partRefund"),
    // 全部退款
    ALL_REFUND("allRefund");

    private static Map<String,String> labelMap = new LinkedHashMap<>();

    static {
        // Refund codes are camelCase, "partRefund" and "allRefund", while the constant names use
        // underscores, so compare against getValue, not name().
        labelMap.put(WAITING.getValue(), "未付款");
        labelMap.put(PAID.getValue(), "已付款");
        labelMap.put(PART_REFUND.getValue(), "部分退款");
        labelMap.put(ALL_REFUND.getValue(), "全部退款");
    }

    private String value;

    LuckBuyOrderState(String value){
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
