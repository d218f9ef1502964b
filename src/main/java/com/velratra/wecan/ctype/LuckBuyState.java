/*
 * Lifecycle of a draw campaign, from new through review to running, finished or stopped, each
 * state a lowercase string code.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 夺宝状态
 *
 */
public enum LuckBuyState {
    // 新增
    NEW("new"),
    // 等待审核
    WAITING("waiting"),
    // 审核通过
    ACCEPT("accept"),
    // 审核失败
    FAIL("fail"),
    // 进行中
    PROCESSING("processing"),
    // 已结束
    FINISH("finish"),
    // 已中止
    STOP("stop");

    /**
     * Holds seven entries keyed by code, which the LinkedHashMap keeps in declaration order for
     * display lists.
     */
    private static Map<String,String> labelMap = new LinkedHashMap<>();

    static {
        labelMap.put(NEW.getValue(), "新增");
        labelMap.put(WAITING.getValue(), "等待审核");
        labelMap.put(ACCEPT.getValue(), "审核通过");
        labelMap.put(FAIL.getValue(), "审核失败");
        labelMap.put(PROCESSING.getValue(), "进行中");
        labelMap.put(FINISH.getValue(), "已结束");
        labelMap.put(STOP.getValue(), "已中止");
    }

    private String value;

    /**
     * WAITING and STOP share their codes with LuckBuyIssueState, yet they are distinct constants
     * of a different enum.
     */
    LuckBuyState(String value){
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
