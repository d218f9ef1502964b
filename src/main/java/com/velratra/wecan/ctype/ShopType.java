/*
 * Enumerates shop kinds person, brand and agent by string code. An ordered map from each code to
 * its display label is filled at class initialization.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *@Description:商铺类型
 *
 */
public enum ShopType {

    PERSON("person"),BRAND("brand"),AGENT("agent");

    private static Map<String,String> labelMap = new LinkedHashMap<String,String>();
    static {
        labelMap.put(PERSON.getValue(),"个人卖家");
        labelMap.put(BRAND.getValue(),"品牌旗舰店");
        labelMap.put(AGENT.getValue(),"授权代理商");
    }

    ShopType(String value){
        this.value = value;
    }

    /**
     * Returns the one shared map instance on each call.
     */
    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    private String value;

    public String getValue() {
        return value;
    }
}
