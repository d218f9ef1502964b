/*
 * Carries one shop's share of an order at checkout: the shop, its delivery cost, the product lines
 * bought there, quantity and amount subtotals, full-reduction and full-gift results, the coupons
 * it may use and the one picked, the amount to pay and a note to the seller. There is no logic
 * here. Each getter returns the field as stored and each setter replaces it, so every total and
 * flag must be worked out and set by the caller. It implements Serializable, so every object it
 * holds must be serializable too for a write to succeed.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车按店铺分组的门店信息
 */
public class BuyShopModel implements Serializable {

    /**
     * Fixed at 1. Changing it makes instances serialized under the old value fail to load.
     */
    private static final long serialVersionUID = 1L;


    /****
     * shopId : bbb875ae2dd611e99fda00163e043406
     * shopName : 果铺A铺
     * deliveryCost : 6.0
     * items
     * subQuantity : 2
     * subAmount : 9.0
     */

    /*
      门店信息
     */
    private String shopId;//门店id
    private String shopName;//门店名称
    /**
     * Null until set, like every BigDecimal field in this class, so a caller adding it into a
     * total must check for null first.
     */
    private BigDecimal deliveryCost;//配送费用

    /**
     * Declared as ArrayList, so the setter accepts only an ArrayList, while the getter hands it
     * out as a List.
     */
    private ArrayList<BuyProductModel> items;//购买明细信息


    /*
      汇总信息
     */
    private int subQuantity;//商品总数量
    /**
     * Nothing here computes it from items. It stays null until a caller sets it, and it is not
     * updated when items change.
     */
    private BigDecimal subAmount;//该门店商品小计金额

    /**
     * 满减满送信息
     */
    private boolean fullCutFlag;//是否达到满减满送条件,
    /**
     * Read together with fullCutFlag. Nothing clears this amount when the flag is set to false, so
     * the caller must reset both.
     */
    private BigDecimal fullCutDeductAmount;//满减满送抵扣金额
    private boolean fullGiveFlag;//是否满足赠送条件
    /**
     * Null until set. It is only shown text, and nothing in this class checks it against
     * fullGiveFlag.
     */
    private String fullGiveContent;//满赠内容确认


    /**
     * 优惠券信息
     */
    private int usableCouponCount;//可用优惠券张数
    /**
     * Kept apart from usableCouponCount, which is not derived from this list's size, so both must
     * be set whenever the coupons change.
     */
    private ArrayList<ShopCouponModel> usableCoupons;//该门店可用的优惠券列表
    /**
     * A boolean field starts false, so a new instance uses no coupon until setUseCouponFlag(true)
     * is called.
     */
    private boolean useCouponFlag;//是否使用优惠券值，默认为false

    /*
      选中的优惠券
     */
    private String selectedCouponeLineId;
    /**
     * Tied to selectedCouponeLineId only by the caller. Clearing the selection does not zero this
     * amount.
     */
    private BigDecimal couponDeductAmount;//优惠券选择后，显示的优惠券抵扣额度


    /*
    小计实付金额
     */
    private BigDecimal subPayAmount;

    /*
      给商家留言
     */
    private String msgContent;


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

    public BigDecimal getDeliveryCost() {
        return deliveryCost;
    }

    public void setDeliveryCost(BigDecimal deliveryCost) {
        this.deliveryCost = deliveryCost;
    }

    /**
     * Returns the stored list itself rather than a copy, so any edit made through it changes this
     * model.
     */
    public List<BuyProductModel> getItems() {
        return items;
    }

    public void setItems(ArrayList<BuyProductModel> items) {
        this.items = items;
    }

    public int getSubQuantity() {
        return subQuantity;
    }

    public void setSubQuantity(int subQuantity) {
        this.subQuantity = subQuantity;
    }

    public BigDecimal getSubAmount() {
        return subAmount;
    }

    public void setSubAmount(BigDecimal subAmount) {
        this.subAmount = subAmount;
    }

    public boolean isFullCutFlag() {
        return fullCutFlag;
    }

    public void setFullCutFlag(boolean fullCutFlag) {
        this.fullCutFlag = fullCutFlag;
    }

    public BigDecimal getFullCutDeductAmount() {
        return fullCutDeductAmount;
    }

    public void setFullCutDeductAmount(BigDecimal fullCutDeductAmount) {
        this.fullCutDeductAmount = fullCutDeductAmount;
    }

    public boolean isFullGiveFlag() {
        return fullGiveFlag;
    }

    public void setFullGiveFlag(boolean fullGiveFlag) {
        this.fullGiveFlag = fullGiveFlag;
    }

    public String getFullGiveContent() {
        return fullGiveContent;
    }

    public void setFullGiveContent(String fullGiveContent) {
        this.fullGiveContent = fullGiveContent;
    }

    public int getUsableCouponCount() {
        return usableCouponCount;
    }

    public void setUsableCouponCount(int usableCouponCount) {
        this.usableCouponCount = usableCouponCount;
    }

    /**
     * Returns the stored list rather than a copy, and it is null if setUsableCoupons was never
     * called.
     */
    public List<ShopCouponModel> getUsableCoupons() {
        return usableCoupons;
    }

    public void setUsableCoupons(ArrayList<ShopCouponModel> usableCoupons) {
        this.usableCoupons = usableCoupons;
    }

    public boolean isUseCouponFlag() {
        return useCouponFlag;
    }

    public void setUseCouponFlag(boolean useCouponFlag) {
        this.useCouponFlag = useCouponFlag;
    }

    public String getSelectedCouponeLineId() {
        return selectedCouponeLineId;
    }

    public void setSelectedCouponeLineId(String selectedCouponeLineId) {
        this.selectedCouponeLineId = selectedCouponeLineId;
    }

    public BigDecimal getCouponDeductAmount() {
        return couponDeductAmount;
    }

    public void setCouponDeductAmount(BigDecimal couponDeductAmount) {
        this.couponDeductAmount = couponDeductAmount;
    }

    public BigDecimal getSubPayAmount() {
        return subPayAmount;
    }

    /**
     * Stored as given. No check ties it to subAmount, deliveryCost or the deduction fields.
     */
    public void setSubPayAmount(BigDecimal subPayAmount) {
        this.subPayAmount = subPayAmount;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
