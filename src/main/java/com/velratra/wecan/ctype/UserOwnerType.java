/*
 * Tells whether a user belongs to the platform or to a shop, using string codes. An ordered map
 * from code to display label is built when the enum loads.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *@Description:用户所属分类
 *
 */
public enum UserOwnerType {

    PLATFORM("platform"),SHOP("shop");

    private static Map<String,String> labelMap = new LinkedHashMap<String,String>();
    static {
        labelMap.put(PLATFORM.getValue(),"平台");
        labelMap.put(SHOP.getValue(),"店铺");
    }

    UserOwnerType(String value){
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
