/*
 * Carries one chosen delivery address: its id, the contact name and phone, the province, city and
 * county names, and a location line. Nothing here joins the parts into one line, so code that
 * shows a full address must concatenate provinceName, cityName, countyName and location itself and
 * handle any of them being null.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 购买/领取时选中的收货地址
 */
public class ProductBuyAddressModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies compatible when fields change in compatible
	 * ways.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 地址ID
	 */
	private String addressId;

	private String linkman;

	private String phone;

	private String provinceName;

	private String cityName;

	private String countyName;

	private String location;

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
}
