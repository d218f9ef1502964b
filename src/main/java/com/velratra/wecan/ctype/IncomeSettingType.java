/*
 * How income is set, automatic or manual, as string codes with Chinese labels kept in an ordered
 * map.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 收入设置方式
 *
 */
public enum IncomeSettingType {
	AUTO("auto"),
  	MANUAL("manual");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
    	labelMap.put(AUTO.getValue(), "自动");
        labelMap.put(MANUAL.getValue(), "手动");
    }

    private String value;

    /**
     * Stores the code given at each constant, so AUTO.getValue() returns "auto".
     */
    IncomeSettingType(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
