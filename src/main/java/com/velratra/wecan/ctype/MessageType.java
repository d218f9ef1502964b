/*
 * Defines the message kinds: only HINT, with code "hint". A one-entry map pairs that code with its
 * display label and is built when the enum loads.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *@Description:消息类型
 *
 */
public enum MessageType {

    HINT("hint");

    private static Map<String,String> labelMap = new LinkedHashMap<String,String>();
    static {
        labelMap.put(HINT.getValue(),"提示");
    }

    MessageType(String value){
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
