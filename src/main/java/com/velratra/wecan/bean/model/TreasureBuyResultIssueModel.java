/*
 * Groups a product's code groups under a product name with an int subtotal; nothing here keeps
 * subTotalCount in step with the size or contents of issues.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;
import java.util.List;

public class TreasureBuyResultIssueModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<TreasureBuyResultCodeModel> issues;
	private String productName;
	/**
	 * Stays 0 until setSubTotalCount is called, since no other code here writes it.
	 */
	private int subTotalCount;
		
	public int getSubTotalCount() {
		return subTotalCount;
	}
	
	public void setSubTotalCount(int subTotalCount) {
		this.subTotalCount = subTotalCount;
	}
	
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public List<TreasureBuyResultCodeModel> getIssues() {
		return issues;
	}
	public void setIssues(List<TreasureBuyResultCodeModel> issues) {
		this.issues = issues;
	}
}
