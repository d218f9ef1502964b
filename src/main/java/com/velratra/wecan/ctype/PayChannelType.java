/*
 * Enumerates payment channels by string code and keeps an insertion-ordered map from code to
 * display label. Iterating it yields alipay, wxpay, unionpay and unionpay_wap in that order.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *@Description:支付渠道
 *
 */
public enum PayChannelType {

    ALIPAY("alipay"),WXPAY("wxpay"),UNIONPAY("unionpay"),UNIONPAY_WAP("unionpay_wap");

    private static Map<String,String> labelMap = new LinkedHashMap<String,String>();
    static {
        labelMap.put(ALIPAY.getValue(),"支付宝");
        labelMap.put(WXPAY.getValue(),"微支付");
        labelMap.put(UNIONPAY.getValue(),"银联支付");
        labelMap.put(UNIONPAY_WAP.getValue(),"银联手机网站支付");
    }

    PayChannelType(String value){
        this.value = value;
    }

    /**
     * Callers receive the live map instance, not a copy.
     */
    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    private String value;

    public String getValue() {
        return value;
    }

}
