/*
 * Holds one flash-sale scene: its name and status text, the play state as both a boolean and an
 * int, start and end timestamps, and its SeckillProductModel products.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

/**
 * 一个秒杀场次的商品与状态：playFlagValue -1 已结束，0 即将开始，1 抢购中
 */
public class SeckillModel {

	private String sceneName;
	private String statusName;
	/**
	 * playFlag and playFlagValue are set independently. Nothing keeps playFlag true exactly when
	 * playFlagValue is 1, and both default to false and 0.
	 */
	private boolean playFlag;
	private int playFlagValue;
	/**
	 * Timestamps are longs that default to 0. Nothing checks that fromTimestamp comes before
	 * toTimestamp, and their unit is not fixed here.
	 */
	private long fromTimestamp;
	private long toTimestamp;
	/**
	 * products is null until setProducts is called.
	 */
	private List<SeckillProductModel> products;

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public boolean isPlayFlag() {
		return playFlag;
	}

	public void setPlayFlag(boolean playFlag) {
		this.playFlag = playFlag;
	}

	public int getPlayFlagValue() {
		return playFlagValue;
	}

	public void setPlayFlagValue(int playFlagValue) {
		this.playFlagValue = playFlagValue;
	}

	public long getFromTimestamp() {
		return fromTimestamp;
	}

	public void setFromTimestamp(long fromTimestamp) {
		this.fromTimestamp = fromTimestamp;
	}

	public long getToTimestamp() {
		return toTimestamp;
	}

	public void setToTimestamp(long toTimestamp) {
		this.toTimestamp = toTimestamp;
	}

	public List<SeckillProductModel> getProducts() {
		return products;
	}

	public void setProducts(List<SeckillProductModel> products) {
		this.products = products;
	}
}
