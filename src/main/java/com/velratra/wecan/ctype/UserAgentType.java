/*
 * Names the client devices a login can come from, by string code. Each code maps to a display
 * label, built in declaration order at class load.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *@Description:登陆设备
 *
 */
public enum UserAgentType {

    IOS("ios"),ANDROID("android"),WEIXIN("weixin"),WAP("wap");

    private static Map<String,String> labelMap = new LinkedHashMap<String,String>();
    static {
        // The labels for ios, android and wap repeat the code itself; only weixin gets a distinct
        // label.
        labelMap.put(IOS.getValue(),"ios");
        labelMap.put(ANDROID.getValue(),"android");
        labelMap.put(WEIXIN.getValue(),"微信");
        labelMap.put(WAP.getValue(),"wap");
    }
    UserAgentType(String value){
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
