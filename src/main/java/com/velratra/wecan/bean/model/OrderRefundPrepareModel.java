/*
 * Pairs the quantity still returnable, an int that defaults to 0, with the refund amount as an
 * unparsed String that is null until set.
 */
package com.velratra.wecan.bean.model;

public class OrderRefundPrepareModel 
{
	/**
	 * 剩余退货数量
	 */
	private int restQuantity;
	
	/**
	 * 应退金额
	 */
	private String refundAmount;

	public int getRestQuantity() 
	{
		return restQuantity;
	}

	public void setRestQuantity(int restQuantity) 
	{
		this.restQuantity = restQuantity;
	}

	public String getRefundAmount() 
	{
		return refundAmount;
	}

	public void setRefundAmount(String refundAmount) 
	{
		this.refundAmount = refundAmount;
	}
}
