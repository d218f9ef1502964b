/*
 * Enumerates the states of a product order as lowercase string codes. At class load it builds a
 * map from each code to its display label, in declaration order.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description:交易状态
 */
public enum ProductOrderState {

    /**
     * Lookups in the label map use the code string, such as "deliveried" for DELIVRIED, not the
     * constant name.
     */
    UNPAY("unpay"), PAIED("paied"), UNCONFIRM("unconfirm"), CONFIRMED("confirmed"),
    DELIVRIED("deliveried"), RECEIVED("received"), CANCELED("canceled"), UNREFUND("unrefund"),
    REFUNDED("refunded"), CLOSED("closed");

    /**
     * Holds ten entries, one per constant; iteration follows the order in which the static block
     * below inserts them.
     */
    private static Map<String, String> labelMap = new LinkedHashMap<String, String>();
    static {
        labelMap.put(UNPAY.getValue(), "未支付");
        labelMap.put(PAIED.getValue(), "已支付");
        labelMap.put(UNCONFIRM.getValue(), "待确认");
        labelMap.put(CONFIRMED.getValue(), "已确认，待发货");
        labelMap.put(DELIVRIED.getValue(), "已发货");
        labelMap.put(RECEIVED.getValue(), "已收货");
        labelMap.put(CANCELED.getValue(), "已取消");
        labelMap.put(UNREFUND.getValue(), "待退款");
        labelMap.put(REFUNDED.getValue(), "已退款");
        labelMap.put(CLOSED.getValue(), "已完结");
    }

    ProductOrderState(String value) {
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
