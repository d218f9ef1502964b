/*
 * Purposes a captcha is sent for: register, quick login, quick bind and password recovery, each
 * with a code and a Chinese label.
 */
package com.velratra.wecan.ctype;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * 验证码活动类型
 *
 */
public enum CaptchaActionType {
	// 注册
	REG("reg"),
    // 快速登录
    QUICKLOGIN("quickLogin"),
    // 快速绑定
	QUICKBIND("quickbind"),
	// 找回密码
	FINDPWD("findPwd");

    private static Map<String, String> labelMap = new LinkedHashMap<>();

    static {
    	// Keys are the exact codes in mixed case, such as "quickLogin" and "quickbind", so look
    	// them up via getValue.
    	labelMap.put(REG.getValue(), "注册");
    	labelMap.put(QUICKLOGIN.getValue(), "快速登陆");
        labelMap.put(QUICKBIND.getValue(), "快速绑定帐号");
        labelMap.put(FINDPWD.getValue(), "找回密码");
    }

    private String value;

    CaptchaActionType(String value) {
        this.value = value;
    }

    public static Map<String, String> getLabelMap() {
        return labelMap;
    }

    public String getValue() {
        return value;
    }
}
