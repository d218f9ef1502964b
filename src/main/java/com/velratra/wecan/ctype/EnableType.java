/*
 * Yes/no flag kept as the strings "true" and "false", with labels for yes and no.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * 启用禁用类型
 *
 */
public enum EnableType {
    TRUE("true"),
  	FALSE("false");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
    	// Keys are strings, so a Boolean must be turned into "true" or "false" before lookup.
    	labelMap.put(TRUE.getValue(), "是");
        labelMap.put(FALSE.getValue(), "否");
    }

    private String value;

    EnableType(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
