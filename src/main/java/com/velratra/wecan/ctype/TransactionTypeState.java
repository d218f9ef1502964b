/*
 * Distinguishes payment from refund transactions by string code. An ordered two-entry map from
 * each code to its display label is filled when the enum loads.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *@Description:交易类型
 *
 */
public enum TransactionTypeState {

    PAY("pay"),REFUND("refund");

    private static Map<String,String> labelMap = new LinkedHashMap<String,String>();
    static {
        labelMap.put(PAY.getValue(),"付款");
        labelMap.put(REFUND.getValue(),"退款");
    }

    TransactionTypeState(String value){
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
