/*
 * Represents a user's sex as a one-letter code: S, M or W. Each code maps to a display label, in
 * declaration order.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

public enum SexType {

    /**
     * FEMALE stores "W", not "F", so stored data and label lookups must use "W".
     */
    SECRET("S"), MALE("M"), FEMALE("W");
    private static Map<String, String> labelMap = new LinkedHashMap<String, String>();

    static {
        labelMap.put(SECRET.getValue(), "保密");
        labelMap.put(MALE.getValue(), "男");
        labelMap.put(FEMALE.getValue(), "女");
    }

    SexType(String value) {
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
