/*
 * Deletion flag stored as the strings "deleted" and "undelete", each with a Chinese label.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * 删除类型
 *
 */
public enum DeleteType {
    DELETED("deleted"),
  	UNDELETE("undelete");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
    	// Codes are plain strings, not booleans, so a stored flag is compared to getValue; for
    	// example, DELETED.getValue() equals "deleted".
    	labelMap.put(DELETED.getValue(), "已删除");
        labelMap.put(UNDELETE.getValue(), "未删除");
    }

    private String value;

    DeleteType(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
