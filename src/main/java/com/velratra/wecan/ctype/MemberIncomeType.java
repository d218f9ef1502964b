/*
 * Sources of member income: channel partner reward, regional partner reward, import and product
 * commission. Each is a string code with a Chinese label.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 会员收入类型
 *
 */
public enum MemberIncomeType {
	PARTNER_REWARD("partner_reward"),
    AGENT_REWARD("agent_reward"),
    IMPORT("import"), 
    PRODUCT_COMMISSION("product_commission");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
    	labelMap.put(PARTNER_REWARD.getValue(), "渠道合伙人酬金");
        labelMap.put(AGENT_REWARD.getValue(), "区域合伙酬金");
        labelMap.put(PRODUCT_COMMISSION.getValue(), "产品推广佣金");
        // IMPORT is put last although declared third, so getLabelMap lists it after product
        // commission, while values() keeps declaration order.
        labelMap.put(IMPORT.getValue(), "导入");
    }

    private String value;

    MemberIncomeType(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
