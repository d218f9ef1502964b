/*
 * A city node in the region tree: it adds a list of counties to the base region fields, below a
 * province.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class RegionCityModel extends RegionBaseModel {

	/**
	 * The element type is RegionCountryModel, which adds nothing to RegionBaseModel.
	 */
	private List<RegionCountryModel> counties;

	public List<RegionCountryModel> getCounties()
	{
		return counties;
	}
	
	public void setCounties(List<RegionCountryModel> counties)
	{
		this.counties = counties;
	}
}
