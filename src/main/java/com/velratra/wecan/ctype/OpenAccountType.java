/*
 * Lists third-party login channels, each carrying the string code stored for it. An ordered map
 * from code to display label is built at class initialization.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *@Description:第三方登陆渠道
 *
 */
public enum OpenAccountType {

    WEIXIN("weixin"),WEIXIN_APP("weixin_app"),QQ("qq"),WEIBO("weibo");

    /**
     * Keys are the codes, such as "weixin_app"; get on a code not listed here returns null.
     */
    private static Map<String,String> labelMap = new LinkedHashMap<String,String>();
    static {
        labelMap.put(WEIXIN.getValue(),"微信");
        labelMap.put(WEIXIN_APP.getValue(),"微信_APP");
        labelMap.put(QQ.getValue(),"QQ");
        labelMap.put(WEIBO.getValue(),"微博");
    }

    OpenAccountType(String value){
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
