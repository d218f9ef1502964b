/*
 * Wraps a list of delivery addresses. toString prints the list, which in turn prints each
 * AddressModel through its own toString.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class AddressModels implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<AddressModel> addresses;

	public List<AddressModel> getAddresses() {
		return addresses;
	}

	public void setAddresses(List<AddressModel> addresses) {
		this.addresses = addresses;
	}

	@Override
	public String toString() {
		return "AddressModels [addresses=" + addresses + "]";
	}
}
