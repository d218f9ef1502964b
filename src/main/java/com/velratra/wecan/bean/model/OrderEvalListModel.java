/*
 * Holds a list of OrderEvalListItemModel lines, stored and returned as the same reference and null
 * until set.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class OrderEvalListModel 
{
	/**
	 * 订单行
	 */
	private List<OrderEvalListItemModel> lines;

	public List<OrderEvalListItemModel> getLines() 
	{
		return lines;
	}

	public void setLines(List<OrderEvalListItemModel> lines) 
	{
		this.lines = lines;
	}
}
