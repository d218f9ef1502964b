/*
 * Holds one cart line's product id, sale SKU id, quantity and selected flag with plain getters and
 * setters.
 */
package com.velratra.wecan.bean.command;

public class CarProductCommand {

	private String productId;
	private String productSaleSkuId;
	/**
	 * Defaults to 0, and selectedFlag defaults to false. No setter checks its value, so zero or
	 * negative quantities are stored as given.
	 */
	private int quantity;
	private boolean selectedFlag;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductSaleSkuId() {
		return productSaleSkuId;
	}

	public void setProductSaleSkuId(String productSaleSkuId) {
		this.productSaleSkuId = productSaleSkuId;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public boolean isSelectedFlag() {
		return selectedFlag;
	}

	public void setSelectedFlag(boolean selectedFlag) {
		this.selectedFlag = selectedFlag;
	}
}
