/*
 * Collects the query for a product list in one mutable object: text, category, shop and sort
 * choices, four on/off filters, brand and sub-category id lists and an attribute map. A caller
 * changes the fields it needs and moves page forward to fetch further results under the same
 * conditions.
 */
package com.velratra.wecan.bean.command;

import java.util.List;
import java.util.Map;

/**
 * 商品列表的查询条件：关键词、分类、店铺、排序、筛选和页码（从 1 起）
 */
public class ProductCommand {

	/**
	 * Starts at 1, so a fresh command asks for the first page. After page 1 loads, setPage(2) asks
	 * for the next one.
	 */
	private int page = 1;
	private String keyword;
	private String categoryId;
	private String shopId;
	private String sortType;
	/**
	 * The four flags start false; the two lists and attributeMap start null.
	 */
	private boolean selfFlag;
	private boolean commissionFlag;
	private boolean discountFlag;
	private boolean deliveryFreeFlag;
	private List<String> brandIds;
	private List<String> subCategoryIds;
	private Map<String, String> attributeMap;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getShopId() {
		return shopId;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public boolean isSelfFlag() {
		return selfFlag;
	}

	public void setSelfFlag(boolean selfFlag) {
		this.selfFlag = selfFlag;
	}

	public boolean isCommissionFlag() {
		return commissionFlag;
	}

	public void setCommissionFlag(boolean commissionFlag) {
		this.commissionFlag = commissionFlag;
	}

	public boolean isDiscountFlag() {
		return discountFlag;
	}

	public void setDiscountFlag(boolean discountFlag) {
		this.discountFlag = discountFlag;
	}

	public boolean isDeliveryFreeFlag() {
		return deliveryFreeFlag;
	}

	public void setDeliveryFreeFlag(boolean deliveryFreeFlag) {
		this.deliveryFreeFlag = deliveryFreeFlag;
	}

	public List<String> getBrandIds() {
		return brandIds;
	}

	public void setBrandIds(List<String> brandIds) {
		this.brandIds = brandIds;
	}

	public List<String> getSubCategoryIds() {
		return subCategoryIds;
	}

	public void setSubCategoryIds(List<String> subCategoryIds) {
		this.subCategoryIds = subCategoryIds;
	}

	public Map<String, String> getAttributeMap() {
		return attributeMap;
	}
}
