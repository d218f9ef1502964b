/*
 * Extends PageModel with a page of products and the filter options. Neither field has a setter, so
 * both are null on a new instance.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

/**
 * 商品列表的一页，filters 为可筛选的品牌和分类
 */
public class ProductListModel extends PageModel {

	private List<ProductModel> products;
	private ProductFilterModel filters;

	public List<ProductModel> getProducts() {
		return products;
	}

	public ProductFilterModel getFilters() {
		return filters;
	}
}
