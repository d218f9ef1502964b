/*
 * Holds one city's partner data: the city id and name, the province name, and a list of
 * AreaPartnerModel entries in agents.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

/**
 * 某城市的区域合伙人：城市及其各县区的代理情况
 */
public class AreaPartnerInfoModel {

    private String provinceName;
    /**
     * Only the city carries an id; the province is known here by name alone.
     */
    private String cityId;
    private String cityName;
    /**
     * Null until set, so check it before iterating.
     */
    private List<AreaPartnerModel> agents;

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

    public List<AreaPartnerModel> getAgents() {
        return agents;
    }

    public void setAgents(List<AreaPartnerModel> agents) {
        this.agents = agents;
    }
}
