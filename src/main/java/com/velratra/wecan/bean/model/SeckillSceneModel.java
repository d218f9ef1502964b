/*
 * Describes one flash-sale scene: id, name, status text, killDate as text, start and end
 * timestamps, and its index.
 */
package com.velratra.wecan.bean.model;

/**
 * 秒杀场次；index 为其在标签栏中的位置（界面设置）
 */
public class SeckillSceneModel {

	private String id;
	private String name;
	private String statusName;
	private String killDate;
	/**
	 * The two timestamps are longs that read 0 until set, and nothing checks their order.
	 */
	private long fromTimestamp;
	private long toTimestamp;
	/**
	 * index is an int, so before it is set it reads 0, the same as the first tab position.
	 */
	private int index;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getKillDate() {
		return killDate;
	}

	public void setKillDate(String killDate) {
		this.killDate = killDate;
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

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
