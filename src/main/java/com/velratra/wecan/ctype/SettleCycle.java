/*
 * Enumerates settlement cycles T1 through T30 by lowercase code. Each code maps to a label of the
 * form T+n in an ordered map; for example, "t7" maps to "T+7".
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

public enum SettleCycle {

    /**
     * Only these seven day counts exist; a code such as "t5" has no constant and no label.
     */
    T1("t1"),T2("t2"),T3("t3"),T7("t7"),T10("t10"),T15("t15"),T30("t30");

    private static Map<String,String> labelMap = new LinkedHashMap<String,String>();
    static {
        labelMap.put(T1.getValue(),"T+1");
        labelMap.put(T2.getValue(),"T+2");
        labelMap.put(T3.getValue(),"T+3");
        labelMap.put(T7.getValue(),"T+7");
        labelMap.put(T10.getValue(),"T+10");
        labelMap.put(T15.getValue(),"T+15");
        labelMap.put(T30.getValue(),"T+30");
    }

    SettleCycle(String value){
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
