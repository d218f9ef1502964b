/*
 * Wraps a list of BrowseProductModel products. Unlike the paged list models, it does not extend
 * PageModel.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class BrowseProductModels {

	private List<BrowseProductModel> products;

	public List<BrowseProductModel> getProducts() {
		return products;
	}

	public void setProducts(List<BrowseProductModel> products) {
		this.products = products;
	}
}
