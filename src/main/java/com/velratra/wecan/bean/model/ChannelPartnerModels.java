/*
 * Adds a list of partner members to the paging data inherited from PageModel. The list is null
 * until set, and the getter returns the stored list rather than a copy.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class ChannelPartnerModels extends PageModel {

    private List<ChannelPartnerModel> partners;

    public List<ChannelPartnerModel> getPartners() {
        return partners;
    }

    public void setPartners(List<ChannelPartnerModel> partners) {
        this.partners = partners;
    }
}
