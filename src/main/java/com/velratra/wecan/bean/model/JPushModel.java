/*
 * Holds the extra data attached to a push notification, naming which business object it concerns.
 * A fixed serialVersionUID keeps it Serializable, so it can be passed on in an Intent.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 推送通知附带的数据(通知的 extra JSON)
 */
public class JPushModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 消息业务类型, 取 MessageTargetType 的值, 如 productOrder
	 */
	private String targetType;

	/**
	 * 业务对象ID, 如订单ID
	 */
	private String targetObjectId;

	public String getTargetType() {
		return targetType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public String getTargetObjectId() {
		return targetObjectId;
	}

	public void setTargetObjectId(String targetObjectId) {
		this.targetObjectId = targetObjectId;
	}
}
