/*
 * Adds a list named shops of ProductShopModel entries to the paging data inherited from PageModel.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class UserFollowShopModels extends PageModel {
	private List<ProductShopModel> shops;

	public List<ProductShopModel> getShops() {
		return shops;

	}

	public void setShops(List<ProductShopModel> shops) {
		this.shops = shops;
	}
}
