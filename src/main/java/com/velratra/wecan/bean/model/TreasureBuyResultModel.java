/*
 * Carries one payment outcome as a state string plus a nested data model; the class itself does
 * not tie the two together.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 支付交易结果：state 为交易状态(new、processing、success、failure)，成功时 paySuccessData 为所购夺宝码
 */
public class TreasureBuyResultModel implements Serializable {

    private String state;
    /**
     * Stays null unless set, so readers should check it for null before use, whatever the state
     * says.
     */
    private TreasureBuyResultDataModel paySuccessData;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public TreasureBuyResultDataModel getPaySuccessData() {
        return paySuccessData;
    }

    public void setPaySuccessData(TreasureBuyResultDataModel paySuccessData) {
        this.paySuccessData = paySuccessData;
    }
}
