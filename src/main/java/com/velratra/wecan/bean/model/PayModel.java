/*
 * Holds the values needed to start a payment: the order or payment code, the amount, the supported
 * channels and the wallet amount, all as Strings, plus a flag for a follow-up payment step.
 * Nothing here parses channels or amounts, so their format is set by whoever fills the object.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 用于支付的系列参数
 */
public class PayModel implements Serializable
{
	/**
	 * Fixed serialization version; changing it breaks deserializing instances written with the old
	 * value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 订单/支付单编码
	 */
	private String code;

	/**
	 * 支付的总金额
	 */
	private String amount;

	/**
	 * 支持的支付渠道
	 */
	private String channels;

	/**
	 * 钱包可用金额（若该值大于0，表明前端可以用钱包余额支付）
	 */
	private String walletAmount;   
	
	/**
	 * 支付成功后，是否要进行支付尾款流程
	 */
	private boolean needPayFlag;

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getAmount()
	{
		return amount;
	}

	public void setAmount(String amount)
	{
		this.amount = amount;
	}

	public String getChannels()
	{
		return channels;
	}

	public void setChannels(String channels)
	{
		this.channels = channels;
	}

	public String getWalletAmount() 
	{
		return walletAmount;
	}

	public void setWalletAmount(String walletAmount) 
	{
		this.walletAmount = walletAmount;
	}

	/**
	 * Defaults to false, so a model whose flag was never set reports no follow-up step.
	 */
	public boolean isNeedPayFlag() {
		return needPayFlag;
	}

	public void setNeedPayFlag(boolean needPayFlag) {
		this.needPayFlag = needPayFlag;
	}
}
