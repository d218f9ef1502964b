/*
 * Represents one order in a list: ids and code, a state code with its display name, item count,
 * money amounts, evaluateFlag and its OrderLineModel lines. No field is derived from another, so
 * quantity is not recomputed from lines and stateName is not looked up from state. Each field
 * simply holds what was last set.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 订单列表的一单：店铺、状态、件数、金额与商品行
 */
public class OrderModel implements Serializable {

    /**
     * id and code are separate strings, and nothing here links or checks them against each other.
     */
    private String id;
    private String code;
    private String shopId;
    private String shopName;
    /**
     * state is the raw code and stateName is the text to show. Changing one does not update the
     * other.
     */
    private String state;
    private String stateName;
    private int quantity;
    /**
     * payAmount and deliveryCost are kept apart and never added together here. Both are null until
     * set, unlike the int quantity, which starts at 0.
     */
    private BigDecimal payAmount;
    private BigDecimal deliveryCost;
    private boolean evaluateFlag;
    /**
     * getLines hands back the stored list itself, so changes made through it alter this order. The
     * list is null until setLines is called.
     */
    private List<OrderLineModel> lines;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public BigDecimal getDeliveryCost() {
        return deliveryCost;
    }

    public void setDeliveryCost(BigDecimal deliveryCost) {
        this.deliveryCost = deliveryCost;
    }

    public boolean isEvaluateFlag() {
        return evaluateFlag;
    }

    public void setEvaluateFlag(boolean evaluateFlag) {
        this.evaluateFlag = evaluateFlag;
    }

    public List<OrderLineModel> getLines() {
        return lines;
    }

    public void setLines(List<OrderLineModel> lines) {
        this.lines = lines;
    }
}
