/*
 * Wraps the token string, which is null until set. Nothing here splits or checks it, so callers
 * that parse it must handle a missing separator.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 登录(验证码登录)的返回
 */
public class RegisterLoginModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 登录令牌, 格式为 "会员ID-秘钥"
	 */
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
