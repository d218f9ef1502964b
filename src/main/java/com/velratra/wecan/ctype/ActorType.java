/*
 * Two actor kinds, member and shop, each with a string code, plus a map from code to Chinese
 * label.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *
 * 执行器类型
 *
 */
public enum ActorType {
    MEMBER("member"),
    SHOP("shop");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
        labelMap.put(MEMBER.getValue(), "会员");
        labelMap.put(SHOP.getValue(), "店铺");
    }

    private String value;

    /**
     * Labels are not set here: the constants are built before the static labelMap exists, so the
     * static block fills it.
     */
    ActorType(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
