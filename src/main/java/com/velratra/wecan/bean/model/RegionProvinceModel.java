/*
 * A province node in the region tree: it inherits the base region fields and holds its list of
 * cities.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class RegionProvinceModel extends RegionBaseModel {

    private List<RegionCityModel> cities;

    public List<RegionCityModel> getCities() {
        return cities;
    }

    public void setCities(List<RegionCityModel> cities) {
        this.cities = cities;
    }

}
