/*
 * Holds a purchase summary with gold usage, totals and the list of item lines being bought. It is
 * serializable, and its accessors store and return values unchanged. The totals are not recomputed
 * from the items, and the pay amount is not derived from the total and the deduction. Any such
 * arithmetic happens in the code that fills the object.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;
import java.util.List;

public class TreasureBuyModel implements Serializable {

	/**
	 * Fixed at 1; changing it breaks reading of instances serialized with the old value.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * No check keeps useGoldQuantity within usableGoldQuantity. Both are plain ints and may hold
	 * any value, including negatives.
	 */
	private int usableGoldQuantity;
	private int useGoldQuantity;
	/**
	 * The flag and useGoldQuantity are set separately; a false flag does not zero the quantity.
	 */
	private boolean useGoldFlag;
	/**
	 * The three amounts are strings. For example, totalAmount "100" with totalDeductAmount "10"
	 * does not set totalPayAmount to "90" here.
	 */
	private String totalAmount;
	private String totalDeductAmount;
	private String totalPayAmount;
	/**
	 * Independent of items; it is not updated when the list changes.
	 */
	private int totalCount;
	private List<TreasureProductBuyModel> items;

	public int getUseGoldQuantity()
	{
		return useGoldQuantity;
	}

	public void setUseGoldQuantity(int useGoldQuantity)
	{
		this.useGoldQuantity = useGoldQuantity;
	}

	public boolean isUseGoldFlag()
	{
		return useGoldFlag;
	}

	public void setUseGoldFlag(boolean useGoldFlag)
	{
		this.useGoldFlag = useGoldFlag;
	}

	public int getUsableGoldQuantity() {
		return usableGoldQuantity;
	}

	public void setUsableGoldQuantity(int usableGoldQuantity) {
		this.usableGoldQuantity = usableGoldQuantity;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getTotalDeductAmount() {
		return totalDeductAmount;
	}

	public void setTotalDeductAmount(String totalDeductAmount) {
		this.totalDeductAmount = totalDeductAmount;
	}

	public String getTotalPayAmount() {
		return totalPayAmount;
	}

	public void setTotalPayAmount(String totalPayAmount) {
		this.totalPayAmount = totalPayAmount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<TreasureProductBuyModel> getItems()
	{
		return items;
	}

	public void setItems(List<TreasureProductBuyModel> items)
	{
		this.items = items;
	}
}
