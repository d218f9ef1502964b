/*
 * Holds the id and name shared by all region levels as plain strings. The fixed serialVersionUID
 * keeps serialized forms compatible across compatible changes.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 地区(省/市/县)的公共部分
 */
public class RegionBaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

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
}
