/*
 * Describes one sellable SKU combination of a product by its id, its code string, its value string
 * and its price. The plain accessors store and return these strings unchanged.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

public class ProductSaleSkuModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String productSaleSkuId;
	/**
	 * Codes and values are each kept as one string. Nothing here splits them or pairs a code with
	 * its value.
	 */
	private String skuCodes;
	private String skuValues;
	/**
	 * The price is text, like ProductModel's price, with no format enforced.
	 */
	private String price;

	public String getProductSaleSkuId()
	{
		return productSaleSkuId;
	}
	
	public void setProductSaleSkuId(String productSaleSkuId)
	{
		this.productSaleSkuId = productSaleSkuId;
	}
	
	public String getSkuCodes()
	{
		return skuCodes;
	}
	
	public void setSkuCodes(String skuCodes)
	{
		this.skuCodes = skuCodes;
	}
	
	public String getSkuValues()
	{
		return skuValues;
	}
	
	public void setSkuValues(String skuValues)
	{
		this.skuValues = skuValues;
	}
	
	public String getPrice()
	{
		return price;
	}
	
	public void setPrice(String price)
	{
		this.price = price;
	}
}
