/*
 * Adds a list of BestChoiceModel products to the paging fields inherited from PageModel.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class BestChoiceModels extends PageModel {

	private List<BestChoiceModel> products;

	public List<BestChoiceModel> getProducts() {
		return products;
	}

	public void setProducts(List<BestChoiceModel> products) {
		this.products = products;
	}
}
