/*
 * id and name have no setters, so they stay null on an instance made with new. checkFlag is the
 * only settable field, and it defaults to false.
 */
package com.velratra.wecan.bean.model;

/**
 * 筛选项（品牌或分类）：checkFlag 为是否选中
 */
public class ProductBrandModel {

	private String id;
	private String name;
	private boolean checkFlag;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isCheckFlag() {
		return checkFlag;
	}

	public void setCheckFlag(boolean checkFlag) {
		this.checkFlag = checkFlag;
	}
}
