/*
 * Classifies a shop's income entries by underscore string code. An ordered map from code to
 * display label is built when the enum class loads.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *@Description:店铺收入类型
 *
 */
public enum ShopIncomeType {

    /**
     * The code "partner_reward" matches PlatformIncomeType's, but the two enums keep separate
     * maps.
     */
    PRODUCT_ORDER("product_order"),PARTNER_REWARD("partner_reward");

    private static Map<String,String> labelMap = new LinkedHashMap<String,String>();
    static {
        labelMap.put(PRODUCT_ORDER.getValue(),"产品订单");
        labelMap.put(PARTNER_REWARD.getValue(),"渠道合伙人酬金");
    }

    ShopIncomeType(String value){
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
