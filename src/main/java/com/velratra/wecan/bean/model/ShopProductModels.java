/*
 * Extends PageModel with one page of ProductModel entries. The list is null until setProducts is
 * called.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

/**
 * 店铺商品列表的一页
 */
public class ShopProductModels extends PageModel {

	private List<ProductModel> products;

	public List<ProductModel> getProducts() {
		return products;
	}

	public void setProducts(List<ProductModel> products) {
		this.products = products;
	}
}
