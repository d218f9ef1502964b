/*
 * Root of the region tree: it holds the province list, each province holds cities, and each city
 * holds counties.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class RegionModel {
    private List<RegionProvinceModel> provinces;

    public List<RegionProvinceModel> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<RegionProvinceModel> provinces) {
        this.provinces = provinces;
    }
}
