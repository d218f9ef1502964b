/*
 * Classifies the platform's income entries by string code: fee, partner reward and agent reward.
 * An ordered map built at class load pairs each code with a display label.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *@Description:平台收入类型
 *
 */
public enum PlatformIncomeType {

    FEE("fee"),PARTNER_REWARD("partner_reward"),AGENT_REWARD("agent_reward");

    private static Map<String,String> labelMap = new LinkedHashMap<String,String>();
    static {
        labelMap.put(FEE.getValue(),"手续费");
        labelMap.put(PARTNER_REWARD.getValue(),"渠道合伙人酬金");
        labelMap.put(AGENT_REWARD.getValue(),"区域合伙商酬金");
    }

    PlatformIncomeType(String value){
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
