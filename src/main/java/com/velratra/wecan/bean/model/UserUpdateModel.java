/*
 * Holds the single value returned from a profile update, kept as a string and null until set.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 修改用户资料(头像上传)的返回
 */
public class UserUpdateModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 新头像URL
	 */
	private String headImgUrl;

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}
}
