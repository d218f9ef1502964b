/*
 * Holds one group of purchased codes with a number label and a fold flag, which the constructor
 * sets to true so a new group starts collapsed.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;
import java.util.List;

public class TreasureBuyResultCodeModel implements Serializable {
    private static final long serialVersionUID = 1L;

	private List<String> codes;
	private String num;
    //是否折叠收拢
	private boolean isFold;
	
    /**
     * The fold default lives only here; every other field starts null until its setter runs.
     */
    public TreasureBuyResultCodeModel() {
		// 默认折叠
		isFold = true;
	}
    
	public List<String> getCodes() {
		return codes;
	}

	public void setCodes(List<String> codes) {
		this.codes = codes;
	}

	public String getNum() {
		return num;
	}
	
	public void setNum(String num) {
		this.num = num;
	}
	
	public boolean isFold() {
		return isFold;
	}
	
	public void setIsFold(boolean isFold) {
		this.isFold = isFold;
	}
}
