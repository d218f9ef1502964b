/*
 * Enumerates withdrawal request states waiting, transfer and fail by string code. An ordered map
 * from code to display label is filled once at class initialization.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *@Description:提现状态
 *
 */
public enum WithdrawState {

    WAITING("waiting"),TRANSFER("transfer"),FAIL("fail");

    private static Map<String,String> labelMap = new LinkedHashMap<String,String>();
    static {
        // This insertion order fixes the order callers see when iterating the map.
        labelMap.put(WAITING.getValue(),"等待处理");
        labelMap.put(TRANSFER.getValue(),"已转帐");
        labelMap.put(FAIL.getValue(),"处理失败");
    }

    WithdrawState(String value){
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
