/*
 * Wraps a single OrderDetailModel under the name order; the field is null until setOrder is
 * called.
 */
package com.velratra.wecan.bean.model;

/**
 * 订单详细结果封装
 */
public class OrderDetailDataModel 
{
	private OrderDetailModel order;
	
	public OrderDetailModel getOrder() 
	{
		return order;
	}

	public void setOrder(OrderDetailModel order) 
	{
		this.order = order;
	}
}
