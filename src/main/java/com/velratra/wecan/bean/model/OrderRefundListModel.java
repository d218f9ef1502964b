/*
 * Holds a list of OrderRefundListItemModel lines, stored and returned as the same reference and
 * null until set.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class OrderRefundListModel 
{
	/**
	 * 订单行
	 */
	private List<OrderRefundListItemModel> lines;

	public List<OrderRefundListItemModel> getLines() 
	{
		return lines;
	}

	public void setLines(List<OrderRefundListItemModel> lines) 
	{
		this.lines = lines;
	}
}
