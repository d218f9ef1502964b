/*
 * id and name have no setters and stay null on a new instance. flag is an int that defaults to 0,
 * not the value 1.
 */
package com.velratra.wecan.bean.model;

/**
 * 商品类型（分类页左侧）：flag 为 1 时是选中的类型
 */
public class ProductTypeModel {

	private String id;
	private String name;
	private int flag;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
