/*
 * Wraps a single count, an int that reads 0 until setCount is called.
 */
package com.velratra.wecan.bean.model;

/**
 * 购物车商品数量
 */
public class ProductCarCountModel {

	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
