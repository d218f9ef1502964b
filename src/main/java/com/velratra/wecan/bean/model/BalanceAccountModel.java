/*
 * Holds a balance account as a Serializable object with plain accessors. It keeps the remaining
 * amount, the account type and its display name, weixinId, alipayAccount and the total withdrawn.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class BalanceAccountModel implements Serializable {

	/**
	 * Fixed at 1 so serialized instances stay compatible while the field layout does not change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as BigDecimal for exact decimal arithmetic. totalWithdrawAmount is a String, so the two
	 * need conversion before being compared or summed.
	 */
	private BigDecimal restAmount;
	private String accountType;
	private String weixinId;
	private String accountTypeName;
	private String alipayAccount;
	private String totalWithdrawAmount;

	public BigDecimal getRestAmount() {
		return restAmount;
	}

	public void setRestAmount(BigDecimal restAmount) {
		this.restAmount = restAmount;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getWeixinId() {
		return weixinId;
	}

	public void setWeixinId(String weixinId) {
		this.weixinId = weixinId;
	}

	public String getAccountTypeName() {
		return accountTypeName;
	}

	public void setAccountTypeName(String accountTypeName) {
		this.accountTypeName = accountTypeName;
	}

	public String getAlipayAccount() {
		return alipayAccount;
	}

	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}

	public String getTotalWithdrawAmount() {
		return totalWithdrawAmount;
	}

	public void setTotalWithdrawAmount(String totalWithdrawAmount) {
		this.totalWithdrawAmount = totalWithdrawAmount;
	}
}
