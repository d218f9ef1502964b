/*
 * Form input widget kinds, from select list to datetime, each coded by its lowercase name and
 * labeled in Chinese for display.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 输入类型
 *
 */
public enum InputType {
    SELECT("select"),
    CHECKBOX("checkbox"),
    RADIO("radio"),
    TEXT("text"),
    TEXTAREA("textarea"),
    DATETIME("datetime");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
    	// Six puts, one per constant, in declaration order; a new constant without a put here gets
    	// no label in getLabelMap.
    	labelMap.put(SELECT.getValue(), "下拉列表");
        labelMap.put(CHECKBOX.getValue(), "复选框");
    	labelMap.put(RADIO.getValue(), "单选框");
    	labelMap.put(TEXT.getValue(), "文本框");
    	labelMap.put(TEXTAREA.getValue(), "文本域");
    	labelMap.put(DATETIME.getValue(), "时间");
    }

    private String value;

    InputType(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
