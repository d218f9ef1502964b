/*
 * Single banner placement, the home page, coded "index" with a Chinese label.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 轮播图位置
 *
 */
public enum BannerPosition {
    INDEX("index");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
        // A new position needs both a constant and a put here, or getLabelMap will lack its label.
        labelMap.put(INDEX.getValue(), "首页");
    }

    private String value;

    BannerPosition(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
