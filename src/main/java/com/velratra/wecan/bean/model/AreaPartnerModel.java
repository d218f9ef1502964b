/*
 * Pairs a county id and name with an AreaPartnerMemberModel through plain accessors.
 */
package com.velratra.wecan.bean.model;

public class AreaPartnerModel {

	private String countyId;
	private String countyName;
	/**
	 * Null until setMember is called, so readers get null for an unset member.
	 */
	private AreaPartnerMemberModel member;

	public String getCountyId() {
		return countyId;
	}

	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}

	public AreaPartnerMemberModel getMember() {
		return member;
	}

	public void setMember(AreaPartnerMemberModel member) {
		this.member = member;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}
}
