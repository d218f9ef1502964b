/*
 * Holds a balance as a BigDecimal and a running withdrawal total as a String, so only the balance
 * supports exact arithmetic without parsing first.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class WithdrawApplyModel implements Serializable {
    private static final long serialVersionUID = 1L;

    //余额
	private BigDecimal restAmount;
	//累计提现
	private String totalWithdrawAmount;
	
	/**
	 * BigDecimal is immutable, so handing out the stored reference cannot change this object's
	 * balance.
	 */
	public BigDecimal getRestAmount() {
		return restAmount;
	}
	public void setRestAmount(BigDecimal restAmount) {
		this.restAmount = restAmount;
	}
	public String getTotalWithdrawAmount() {
		return totalWithdrawAmount;
	}
	public void setTotalWithdrawAmount(String totalWithdrawAmount) {
		this.totalWithdrawAmount = totalWithdrawAmount;
	}
	
}
