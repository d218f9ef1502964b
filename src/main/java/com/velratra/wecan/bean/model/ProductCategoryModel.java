/*
 * Forms a category tree through childs, a list of the same type. With no setters, every field is
 * null on a new instance, so a walker must treat a null childs as a leaf.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

/**
 * 商品分类，childs 为下一级分类
 */
public class ProductCategoryModel {

	private String id;
	private String name;
	private String iconUrl;
	private List<ProductCategoryModel> childs;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public List<ProductCategoryModel> getChilds() {
		return childs;
	}
}
