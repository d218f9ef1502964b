/*
 * How a member logs in, normal, quick or through an open platform, as string codes with Chinese
 * labels.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * 会员登陆类型
 *
 */
public enum MemberLoginType {
    NORMAL("normal"),
    QUICK("quick"),
    OPEN("open");

    /**
     * Shared static map filled once at class load; its entries keep put order: normal, quick,
     * open.
     */
    private static Map<String,String> labelMap = new LinkedHashMap<>();

    static {
        labelMap.put(NORMAL.getValue(), "普通");
        labelMap.put(QUICK.getValue(), "快捷");
        labelMap.put(OPEN.getValue(), "开放平台");
    }

    private String value;

    MemberLoginType(String value){
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
