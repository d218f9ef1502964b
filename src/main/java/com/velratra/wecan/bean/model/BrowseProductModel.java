/*
 * A browsed product with id, image, name, text price and sale flag. Only getters exist, and the
 * flag defaults to false when never set.
 */
package com.velratra.wecan.bean.model;

/**
 * 浏览过的商品：onSaleFlag 为 false 时已下架
 */
public class BrowseProductModel {

	private String id;
	private String gridImgUrl;
	private String name;
	private String price;
	private boolean onSaleFlag;

	public String getId() {
		return id;
	}

	public String getGridImgUrl() {
		return gridImgUrl;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public boolean isOnSaleFlag() {
		return onSaleFlag;
	}
}
