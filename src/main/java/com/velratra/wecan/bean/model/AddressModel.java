/*
 * Holds a delivery address as a flat Serializable bean. Each of province, city and county is
 * stored as an id plus a display name, alongside the contact, phone, street detail and whether
 * this is the default address. Plain getters and setters let the same object be filled from server
 * data, edited on a form and passed between screens.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 地址ID
	 */
	private String id;

	/**
	 * 联系人
	 */
	private String linkman;

	/**
	 * 联系电话
	 */
	private String phone;

	/**
	 * Region ids and names are separate fields, so changing a region means setting both; updating
	 * only the name leaves the old id in place.
	 */
	private String provinceId;

	private String provinceName;

	private String cityId;

	private String cityName;

	private String countyId;

	private String countyName;

	/**
	 * 详细地址
	 */
	private String location;

	/**
	 * 是否默认地址
	 */
	private boolean defaultFlag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCountyId() {
		return countyId;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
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

	public boolean isDefaultFlag() {
		return defaultFlag;
	}

	public void setDefaultFlag(boolean defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	/**
	 * Prints the readable fields only and leaves out the province, city and county ids. A log line
	 * therefore shows the names but not which ids are stored.
	 */
	@Override
	public String toString() {
		return "AddressModel [id=" + id + ", linkman=" + linkman + ", phone=" + phone
				+ ", provinceName=" + provinceName + ", cityName=" + cityName
				+ ", countyName=" + countyName + ", location=" + location
				+ ", defaultFlag=" + defaultFlag + "]";
	}
}
