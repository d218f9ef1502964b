/*
 * Enumerates the states of a transaction flow record by string code: new, processing, success and
 * failure. An ordered map from code to display label is built at class load.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *@Description:交易流水状态
 *
 */
public enum TransactionFlowState {

    NEW("new"),PROCESSING("processing"),SUCCESS("success"),FAILURE("failure");

    private static Map<String,String> labelMap = new LinkedHashMap<String,String>();
    static {
        labelMap.put(NEW.getValue(),"新创建");
        labelMap.put(PROCESSING.getValue(),"进行中");
        labelMap.put(SUCCESS.getValue(),"成功");
        labelMap.put(FAILURE.getValue(),"失败");
    }

    TransactionFlowState(String value){
        this.value = value;
    }

    /**
     * Calling get on this map with an unknown code yields null.
     */
    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    private String value;

    public String getValue() {
        return value;
    }

}
