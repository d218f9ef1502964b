/*
 * Groups a shipment's state, carrier name and tracking number with its list of
 * OrderDeliveryQueryLineModel entries. Nothing here sorts, filters or validates those entries.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

/**
 * 物流查询结果：状态、快递公司、单号与物流记录
 */
public class OrderDeliveryQueryModel {

    private String state;
    private String expressCompanyName;
    private String expressNumber;
    /**
     * The list is null until setLines is called. getLines returns the stored reference, not a
     * copy, so edits made through it change this model.
     */
    private List<OrderDeliveryQueryLineModel> lines;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getExpressCompanyName() {
        return expressCompanyName;
    }

    public void setExpressCompanyName(String expressCompanyName) {
        this.expressCompanyName = expressCompanyName;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public List<OrderDeliveryQueryLineModel> getLines() {
        return lines;
    }

    public void setLines(List<OrderDeliveryQueryLineModel> lines) {
        this.lines = lines;
    }
}
