/*
 * Coupon kinds, cash voucher or discount coupon, each with a string code and a Chinese label.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 券类型
 *
 */
public enum CouponType {
	CASH("cash"),
  	DISCOUNT("discount");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
    	// The LinkedHashMap keeps this put order, so lists built from getLabelMap show cash first.
    	labelMap.put(CASH.getValue(), "代金券");
        labelMap.put(DISCOUNT.getValue(), "折扣券");
    }

    private String value;

    CouponType(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
