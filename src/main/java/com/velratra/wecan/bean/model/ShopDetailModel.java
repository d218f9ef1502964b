/*
 * Wraps a single ShopModel so the shop detail travels as one object.
 */
package com.velratra.wecan.bean.model;

public class ShopDetailModel {
	private ShopModel shop;

	public ShopModel getShop() {
		return shop;
	}

	public void setShop(ShopModel shop) {
		this.shop = shop;
	}
}
