/*
 * Holds one product entry with plain accessors: its id, grid image URL, name, price,
 * good-evaluation rate, evaluation count and self flag.
 */
package com.velratra.wecan.bean.model;

public class BestChoiceModel {

	private String id;
	private String gridImgUrl;
	private String name;
	/**
	 * Price and goodEvaluationRate are strings, so any arithmetic or numeric formatting needs
	 * parsing first.
	 */
	private String price;
	private String goodEvaluationRate;
	private int evaluateCount;
	/**
	 * Defaults to false, as evaluateCount defaults to 0, when nothing sets them.
	 */
	private boolean selfFlag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGridImgUrl() {
		return gridImgUrl;
	}

	public void setGridImgUrl(String gridImgUrl) {
		this.gridImgUrl = gridImgUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getGoodEvaluationRate() {
		return goodEvaluationRate;
	}

	public void setGoodEvaluationRate(String goodEvaluationRate) {
		this.goodEvaluationRate = goodEvaluationRate;
	}

	public int getEvaluateCount() {
		return evaluateCount;
	}

	public void setEvaluateCount(int evaluateCount) {
		this.evaluateCount = evaluateCount;
	}

	public boolean isSelfFlag() {
		return selfFlag;
	}

	public void setSelfFlag(boolean selfFlag) {
		this.selfFlag = selfFlag;
	}
}
