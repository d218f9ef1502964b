/*
 * Defines three region levels with string codes. A map from code to display label is filled when
 * the enum loads.
 */
package com.velratra.wecan.ctype;

import java.util.HashMap;
import java.util.Map;

/**
 *@Description:地区类型
 *
 */
public enum  RegionType {

    Province("province"),City("city"),County("county");

    /**
     * A plain HashMap, unlike the other enums here, so the three entries are not guaranteed to
     * iterate in declaration order.
     */
    private static Map<String,String> labelMap = new HashMap<String,String>();
    static {
        labelMap.put(Province.getValue(),"省份");
        labelMap.put(City.getValue(),"城市");
        labelMap.put(County.getValue(),"县区");
    }

    RegionType(String value){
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
