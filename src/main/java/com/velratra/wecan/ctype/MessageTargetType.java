/*
 * Enumerates the business targets a message can refer to, each constant holding a camel-case
 * string code. When the enum class loads, a static map is filled once, in declaration order,
 * pairing each code with its display label.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description:消息业务类型
 */
public enum MessageTargetType {

    PRODUCT_ORDER("productOrder"),PRODUCT_RETURN("productReturn")
    ,PARTNER_JOIN("partnerJoin"),PARTNER_INCOME("partnerIncome"),AGENT_INCOME("agentIncome")
    ,LUCKBUY_WIN("luckBuyWin"),LUCKBUY_ISSUE_ORDER("luckBuyIssueOrder");

    /**
     * Keyed by getValue() codes, so a stored code such as "luckBuyWin" leads to its label. The
     * constants already exist when the static block runs, so each getValue() call there returns a
     * code.
     */
    private static Map<String, String> labelMap = new LinkedHashMap<String, String>();
    static {
        labelMap.put(PRODUCT_ORDER.getValue(), "产品订单");
        labelMap.put(PRODUCT_RETURN.getValue(), "产品退货");
        labelMap.put(PARTNER_JOIN.getValue(), "合伙人加入");
        labelMap.put(PARTNER_INCOME.getValue(), "渠道收入");
        labelMap.put(AGENT_INCOME.getValue(), "代理收入");
        labelMap.put(LUCKBUY_WIN.getValue(), "夺宝中奖");
        labelMap.put(LUCKBUY_ISSUE_ORDER.getValue(), "夺宝订单");
    }

    private MessageTargetType(String value) {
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
