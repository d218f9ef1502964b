/*
 * Names the two agreement types, member and shop, each carrying a string code. An ordered map from
 * code to display label is built at class load.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *@Description:协议类型
 *
 */
public enum ProtocalType {

    /**
     * Map keys are the code strings, for example "shopUserProtocal" for SHOPUSEPROTOCAL.
     */
    MEMBERUSEPROTOCAL("memberUseProtocal"),SHOPUSEPROTOCAL("shopUserProtocal");

    private static Map<String,String> labelMap = new LinkedHashMap<String,String>();
    static {
        labelMap.put(MEMBERUSEPROTOCAL.getValue(),"用户使用协议");
        labelMap.put(SHOPUSEPROTOCAL.getValue(),"店铺使用协议");
    }

    ProtocalType(String value){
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
