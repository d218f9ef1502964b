/*
 * Serializable holder for the codes bought in one successful payment, grouped per item, together
 * with an overall entry count.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;
import java.util.List;

/**
 * 支付成功的夺宝：按商品分组的夺宝码与总人次
 */
public class TreasureBuyResultDataModel implements Serializable {

    private List<TreasureBuyResultIssueModel> buys;
    /**
     * Stored apart from buys, so nothing here keeps it equal to the sum over the groups.
     */
    private int totalCount;

    public List<TreasureBuyResultIssueModel> getBuys() {
        return buys;
    }

    public void setBuys(List<TreasureBuyResultIssueModel> buys) {
        this.buys = buys;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
