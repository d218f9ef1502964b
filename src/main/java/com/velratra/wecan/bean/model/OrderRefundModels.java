/*
 * Adds a list of OrderRefundModel lines to the paging data inherited from PageModel; the list is
 * null until set.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

/**
 * 退货单列表
 */
public class OrderRefundModels extends PageModel
{
	private List<OrderRefundModel> lines;

	public List<OrderRefundModel> getLines() 
	{
		return lines;
	}

	public void setLines(List<OrderRefundModel> lines) 
	{
		this.lines = lines;
	}

}
