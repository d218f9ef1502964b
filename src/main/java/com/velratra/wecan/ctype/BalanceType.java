/*
 * Direction of a balance entry, income "in" or expense "out", with a Chinese label kept for each
 * code.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * 余额类型
 *
 */
public enum BalanceType {
	// 收入
    IN("in"),
    // 支出
    OUT("out");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
        // Filled here, after labelMap is initialized; the constructor runs too early to use it.
        labelMap.put(IN.getValue(), "收入");
        labelMap.put(OUT.getValue(), "支出");
    }

    private String value;

    BalanceType(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
