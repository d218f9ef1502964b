/*
 * Carries product filter options as two lists, brands and categories. Both are typed
 * ProductBrandModel, so category entries share the brand entry's shape, and both are null until
 * set.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

/**
 * 商品的筛选结果类型
 */
public class ProductFilterModel 
{
	/**
	 * 品牌列表
	 */
	private List<ProductBrandModel> brands;
	
	/**
	 * 商品分类列表
	 */
	private List<ProductBrandModel> categories;

	public List<ProductBrandModel> getBrands() 
	{
		return brands;
	}

	public void setBrands(List<ProductBrandModel> brands) 
	{
		this.brands = brands;
	}

	public List<ProductBrandModel> getCategories() 
	{
		return categories;
	}

	public void setCategories(List<ProductBrandModel> categories) 
	{
		this.categories = categories;
	}
}
