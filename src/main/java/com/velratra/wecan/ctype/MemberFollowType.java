/*
 * What a member follows, a product or a shop, as string codes with Chinese labels.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * 会员关注类型
 *
 */
public enum MemberFollowType {
	PRODUCT("product"),
  	SHOP("shop");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
    	// Product comes first here and in the constants, so getLabelMap iterates product, then
    	// shop.
    	labelMap.put(PRODUCT.getValue(), "产品");
        labelMap.put(SHOP.getValue(), "店铺");
    }

    private String value;

    MemberFollowType(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
