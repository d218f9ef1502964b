/*
 * Wraps the category list, which has no setter and is null on a new instance.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

/**
 * 某一类型下的分类列表
 */
public class ProductCategoryModels {

	private List<ProductCategoryModel> categories;

	public List<ProductCategoryModel> getCategories() {
		return categories;
	}
}
