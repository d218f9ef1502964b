/*
 * Carries an event type string and an optional untyped payload. The constants name type strings,
 * but nothing here limits eventType to them.
 */
package com.velratra.wecan.bean;

public class ActivityEvent {
	public final static String CLOSE = "close";
	public final static String REFRESH = "refresh";
	public final static String CLOSE_BUY = "close_buy";
	public final static String CLOSE_LOGIN = "close_login";
	public final static String WX_CODE = "wx_code";
	public final static String CLOSE_PRODUCT_DETAIL = "close_product_detail";
	public final static String CLOSE_SHOP_DETAIL = "close_shop_detail";
	public final static String CLOSE_PRODUCT_LIST = "close_product_list";
	
	private String eventType;
	/**
	 * The constructor does not set this, so it stays null until setParam is called; readers cast
	 * it to whatever type was stored.
	 */
	private Object param;

	public ActivityEvent(String eventType) {
		this.eventType = eventType;
	}
	
	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}

}
