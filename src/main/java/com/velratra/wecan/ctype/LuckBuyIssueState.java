/*
 * States of a draw issue: buying, waiting for reveal, revealed and stopped. Each is a string code
 * with a Chinese label, in that order.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 期号状态
 *
 */
public enum LuckBuyIssueState {
    // 进行中
    BUYING("buying"),
    // 揭晓中
    WAITING("waiting"),
    // 已揭晓
    OPEN("open"),
    // 已中止
    STOP("stop");

    private static Map<String,String> labelMap = new LinkedHashMap<>();

    static {
        // Put order follows declaration order, so iterating getLabelMap lists the states from
        // buying to stop.
        labelMap.put(BUYING.getValue(), "进行中");
        labelMap.put(WAITING.getValue(), "揭晓中");
        labelMap.put(OPEN.getValue(), "已揭晓");
        labelMap.put(STOP.getValue(), "已中止");
    }

    private String value;

    LuckBuyIssueState(String value){
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
