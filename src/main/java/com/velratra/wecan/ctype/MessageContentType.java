/*
 * Message body kinds, plain text, single article or multiple articles, as string codes with
 * Chinese labels.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 消息内容类型
 *
 */
public enum MessageContentType {
    TEXT("text"),
    SINGLE("single"),
    MULTI("multi");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
    	labelMap.put(TEXT.getValue(), "文本");
        labelMap.put(SINGLE.getValue(), "单图文");
        labelMap.put(MULTI.getValue(), "多图文");
    }

    private String value;

    MessageContentType(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    /**
     * Returns the code stored by the constructor; for example, MULTI gives "multi", which is also
     * its key in labelMap.
     */
    public String getValue() {
        return value;
    }
}
