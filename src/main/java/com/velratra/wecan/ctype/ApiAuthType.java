/*
 * Two ways an API call is authorized, session or token, each with a string code and a Chinese
 * label.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * API授权类型
 *
 */
public enum ApiAuthType {
    // 会话
    SESSION("session"),
    // 授权令牌
    TOKEN("token");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
    	// Keys are the codes from getValue, so a stored "token" string looks up its label
    	// directly.
    	labelMap.put(SESSION.getValue(), "会话");
        labelMap.put(TOKEN.getValue(), "授权令牌");
    }

    private String value;

    ApiAuthType(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
