/*
 * Names the three payout account kinds. Each holds a lowercase string code, and a map links each
 * code to a Chinese label for display.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 账号类型
 *
 */
public enum AccountType {
	// 银行
    BANK("bank"),
    // 支付宝
    ALIPAY("alipay"),
    // 微信
    WEIXIN("weixin");

    /**
     * LinkedHashMap keeps put order, so iterating it gives bank, alipay, weixin.
     */
    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
        labelMap.put(BANK.getValue(), "银行");
        labelMap.put(ALIPAY.getValue(), "支付宝");
        labelMap.put(WEIXIN.getValue(), "微信");
    }

    private String value;

    AccountType(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
