/*
 * Where an invited user came from, manual entry or sharing, as string codes with Chinese labels.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 邀请用户来源类型
 *
 */
public enum InviteFloorFromType {
	MANUAL("manual"),
  	SHARE("share");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
    	// Keys come from getValue, so the map holds "manual" and "share" in that order.
    	labelMap.put(MANUAL.getValue(), "手工");
        labelMap.put(SHARE.getValue(), "分享");
    }

    private String value;

    InviteFloorFromType(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
