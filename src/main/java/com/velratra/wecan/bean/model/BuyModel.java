/*
 * Holds checkout data as a Serializable object: delivery address fields, per-shop groups,
 * full-cut, coupon and integral deductions, totals, and usable coupons. It only stores values
 * through plain accessors. No method here computes a total from the parts, so totalDeductAmount
 * and totalPayAmount hold whatever their setters last stored.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class BuyModel implements Serializable {

	/**
	 * Fixed at 1 so serialized instances stay compatible while the field layout does not change.
	 */
	private static final long serialVersionUID = 1L;

	private String addressId;
	private String linkman;
	private String phone;
	private String provinceName;
	private String cityName;
	private String countyName;
	private String location;
	/**
	 * ArrayList implements Serializable, so the list serializes along with this object, provided
	 * its BuyShopModel elements do too.
	 */
	private ArrayList<BuyShopModel> groups;
	private boolean fullCutFlag;
	/**
	 * Money amounts are BigDecimal and stay null until set, so calling arithmetic methods on an
	 * unset amount throws NullPointerException.
	 */
	private BigDecimal fullCutAmount;
	/**
	 * usableCouponCount and selectedCouponCount are separate fields. Nothing here checks the
	 * selected count against the usable count or against usableCoupons.size().
	 */
	private int usableCouponCount;
	private boolean useCouponFlag;
	private int selectedCouponCount;
	private BigDecimal couponDeductAmount;
	/**
	 * An int count kept apart from integralDeductAmount, the BigDecimal value deducted, and from
	 * integralDeductFlag. Setting one does not change the others.
	 */
	private int usableIntegralCount;
	private BigDecimal integralDeductAmount;
	private boolean integralDeductFlag;
	private BigDecimal totalAmount;
	private BigDecimal totalDeliveryCost;//总的运费
	/**
	 * Not derived here from fullCutAmount, couponDeductAmount and integralDeductAmount; it keeps
	 * the value last passed to its setter.
	 */
	private BigDecimal totalDeductAmount;
	private BigDecimal totalPayAmount;
	/**
	 * An int that defaults to 0. It is not summed from the groups here, so it can differ from
	 * their contents if set apart.
	 */
	private int totalQuantity;
	private ArrayList<ShopCouponModel> usableCoupons;
	private boolean carFlag;
	/**
	 * Holds ids as strings, separate from the usableCoupons objects. This class does not keep the
	 * two lists or selectedCouponCount in step.
	 */
	private ArrayList<String> selectedCouponLineIds;

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public ArrayList<BuyShopModel> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<BuyShopModel> groups) {
		this.groups = groups;
	}

	public boolean isFullCutFlag() {
		return fullCutFlag;
	}

	public void setFullCutFlag(boolean fullCutFlag) {
		this.fullCutFlag = fullCutFlag;
	}

	public BigDecimal getFullCutAmount() {
		return fullCutAmount;
	}

	public void setFullCutAmount(BigDecimal fullCutAmount) {
		this.fullCutAmount = fullCutAmount;
	}

	public int getUsableCouponCount() {
		return usableCouponCount;
	}

	public void setUsableCouponCount(int usableCouponCount) {
		this.usableCouponCount = usableCouponCount;
	}

	public boolean isUseCouponFlag() {
		return useCouponFlag;
	}

	public void setUseCouponFlag(boolean useCouponFlag) {
		this.useCouponFlag = useCouponFlag;
	}

	public int getSelectedCouponCount() {
		return selectedCouponCount;
	}

	public void setSelectedCouponCount(int selectedCouponCount) {
		this.selectedCouponCount = selectedCouponCount;
	}

	public BigDecimal getCouponDeductAmount() {
		return couponDeductAmount;
	}

	public void setCouponDeductAmount(BigDecimal couponDeductAmount) {
		this.couponDeductAmount = couponDeductAmount;
	}

	public int getUsableIntegralCount() {
		return usableIntegralCount;
	}

	public void setUsableIntegralCount(int usableIntegralCount) {
		this.usableIntegralCount = usableIntegralCount;
	}

	public BigDecimal getIntegralDeductAmount() {
		return integralDeductAmount;
	}

	public void setIntegralDeductAmount(BigDecimal integralDeductAmount) {
		this.integralDeductAmount = integralDeductAmount;
	}

	public boolean isIntegralDeductFlag() {
		return integralDeductFlag;
	}

	public void setIntegralDeductFlag(boolean integralDeductFlag) {
		this.integralDeductFlag = integralDeductFlag;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	public BigDecimal getTotalDeliveryCost() {
		return totalDeliveryCost;
	}

	public void setTotalDeliveryCost(BigDecimal totalDeliveryCost) {
		this.totalDeliveryCost = totalDeliveryCost;
	}

	public BigDecimal getTotalDeductAmount() {
		return totalDeductAmount;
	}

	public void setTotalDeductAmount(BigDecimal totalDeductAmount) {
		this.totalDeductAmount = totalDeductAmount;
	}

	public BigDecimal getTotalPayAmount() {
		return totalPayAmount;
	}

	public void setTotalPayAmount(BigDecimal totalPayAmount) {
		this.totalPayAmount = totalPayAmount;
	}

	public int getTotalQuantity() {
		return totalQuantity;
	}

	public void setTotalQuantity(int totalQuantity) {
		this.totalQuantity = totalQuantity;
	}

	public ArrayList<ShopCouponModel> getUsableCoupons() {
		return usableCoupons;
	}

	public void setUsableCoupons(ArrayList<ShopCouponModel> usableCoupons) {
		this.usableCoupons = usableCoupons;
	}

	public boolean isCarFlag() {
		return carFlag;
	}

	public void setCarFlag(boolean carFlag) {
		this.carFlag = carFlag;
	}

	public ArrayList<String> getSelectedCouponLineIds() {
		return selectedCouponLineIds;
	}

	public void setSelectedCouponLineIds(ArrayList<String> selectedCouponLineIds) {
		this.selectedCouponLineIds = selectedCouponLineIds;
	}
}
