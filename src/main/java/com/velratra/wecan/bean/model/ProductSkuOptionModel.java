/*
 * Holds one option's code and display value plus two primitive flags, select and enble, which are
 * both false until set.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 规格的一个选项；select 为已选中，enble 为可选（界面状态，不来自接口）
 */
public class ProductSkuOptionModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String value;
	/**
	 * Nothing here ties select to enble. Any rule between them, such as a disabled option not
	 * being selectable, lives in the code that sets them.
	 */
	private boolean select;
	private boolean enble;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isEnble() {
		return enble;
	}

	public void setEnble(boolean enble) {
		this.enble = enble;
	}
}
