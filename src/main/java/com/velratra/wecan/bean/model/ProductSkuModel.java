/*
 * Describes one SKU dimension by its code and display name, together with its options, each a
 * ProductSkuOptionModel. Everything is plain state, with no lookup or selection logic.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品规格（如颜色、尺码）及其可选项
 */
public class ProductSkuModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	/**
	 * options is an ArrayList, which is Serializable, so the whole SKU can be serialized.
	 * getOptions returns the stored list itself.
	 */
	private ArrayList<ProductSkuOptionModel> options;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<ProductSkuOptionModel> getOptions() {
		return options;
	}

	public void setOptions(ArrayList<ProductSkuOptionModel> options) {
		this.options = options;
	}
}
