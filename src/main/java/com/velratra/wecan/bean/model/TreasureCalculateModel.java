/*
 * Carries the data for showing how a result code was reached: a state, the last 50 lines, their
 * sum value, the result code and two lottery values. Each is stored as given and nothing is
 * derived here.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class TreasureCalculateModel {
	private String state;
	//最后50行和值
	private String last50SumValue;
	//最后50行数据
	private List<TreasureCalculateLineModel> last50Lines;
	//揭晓云购码
	private String winCode;
	/**
	 * Both lottery values are kept as strings, so no numeric parsing or range check happens here.
	 */
	private String lotteryNum;
	private String lotteryCode;
	
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getLast50SumValue() {
		return last50SumValue;
	}
	public void setLast50SumValue(String last50SumValue) {
		this.last50SumValue = last50SumValue;
	}
	public List<TreasureCalculateLineModel> getLast50Lines() {
		return last50Lines;
	}
	/**
	 * The list is stored as given, so its length is not checked against 50 and the stored sum is
	 * not recomputed from it.
	 */
	public void setLast50Lines(List<TreasureCalculateLineModel> last50Lines) {
		this.last50Lines = last50Lines;
	}
	public String getLotteryNum() {
		return lotteryNum;
	}
	public void setLotteryNum(String lotteryNum) {
		this.lotteryNum = lotteryNum;
	}
	public String getLotteryCode() {
		return lotteryCode;
	}
	public void setLotteryCode(String lotteryCode) {
		this.lotteryCode = lotteryCode;
	}
	public String getWinCode() {
		return winCode;
	}
	public void setWinCode(String winCode) {
		this.winCode = winCode;
	}
}
