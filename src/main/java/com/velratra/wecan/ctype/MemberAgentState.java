/*
 * Review states of a member agent application, waiting, approved or rejected, each with a string
 * code and a Chinese label.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * 会员代理状态
 *
 */
public enum MemberAgentState {
	// 等待审核
	WAITING("waiting"),
	// 通过
    SUCCESS("success"),
    // 拒绝
    FAIL("reject");

    private static Map<String,String> labelMap = new LinkedHashMap<>();

    static {
        labelMap.put(WAITING.getValue(), "等待审核");
        labelMap.put(SUCCESS.getValue(), "通过");
        // FAIL stores the code "reject", so its key here and any saved value is "reject", not
        // "fail".
        labelMap.put(FAIL.getValue(), "拒绝");
    }

    private String value;

    MemberAgentState(String value){
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
