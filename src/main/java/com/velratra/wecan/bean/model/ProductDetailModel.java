/*
 * Wraps a single ProductModel, which is null until setProduct is called, so callers must check it
 * before use.
 */
package com.velratra.wecan.bean.model;

/**
 * 商品详情接口的数据：product 为商品信息
 */
public class ProductDetailModel {

	private ProductModel product;

	public ProductModel getProduct() {
		return product;
	}

	public void setProduct(ProductModel product) {
		this.product = product;
	}
}
