/*
 * Groups the cart items of one shop: the shop's identity, its product lines, a select-all flag,
 * subtotals of the selected items, full-reduction and full-gift offers, and a flag used for batch
 * deletion. It is a plain bean. The subtotals and flags are stored rather than derived from items,
 * so whoever toggles selections must recompute and set them.
 */
package com.velratra.wecan.bean.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * 购物车门店信息
 */

public class CarShopModel {

    /**
     * shopId : bbb875ae2dd611e99fda00163e043406
     * shopName : 果铺A店
     * subQuantity : 2
     * subAmount : 170.0
     * deductFlag : false
     * deducteAmount : 0.0
     * fullGiveFlag : false
     * fullGiveContent :
     * deleteFlag:false //true为选中商品删除功能
     * items :
     */

    private String shopId;//门店id
    private String shopName;//门店名称，扩展字段

    private List<CarProductModel> items;//购物车中的商品，按门店分组
    /**
     * Starts true, so a new group shows all of its items as checked. Nothing here keeps it in step
     * with the items' own selectedFlag values.
     */
    private boolean selectedFlag = true;//门店商品列表是否全部被勾选中，默认勾选

    private int subQuantity;//该门店，选中的商品数量
    /**
     * Null until set, and it is not recalculated when items or selections change.
     */
    private BigDecimal subAmount;//该门店，选中商品金额

    private boolean deductFlag;//是否存在针对当前门店的满减优惠政策
    /**
     * Read together with deductFlag. Nothing resets it when that flag is false, so both must be
     * set as a pair.
     */
    private BigDecimal deducteAmount;//针对当前门店的满减政策可抵扣的金额

    private boolean fullGiveFlag;//是否存在针对当前门店的满赠优惠政策
    private String fullGiveContent;//满赠内容

    /**
     * Starts true, unlike a default boolean. Nothing here checks it against the items' deleteFlag
     * values, so the caller must update it.
     */
    private boolean deleteFlag = true;//门店删除操作，批量删除商品，判断该门店下的商品，是否全部被勾起，才能进行删除，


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

    /**
     * Returns the stored list rather than a copy, and it is null until setItems is called.
     */
    public List<CarProductModel> getItems() {
        return items;
    }

    public void setItems(List<CarProductModel> items) {
        this.items = items;
    }

    public boolean isSelectedFlag() {
        return selectedFlag;
    }

    public void setSelectedFlag(boolean selectedFlag) {
        this.selectedFlag = selectedFlag;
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

    public boolean isDeductFlag() {
        return deductFlag;
    }

    public void setDeductFlag(boolean deductFlag) {
        this.deductFlag = deductFlag;
    }

    public BigDecimal getDeducteAmount() {
        return deducteAmount;
    }

    public void setDeducteAmount(BigDecimal deducteAmount) {
        this.deducteAmount = deducteAmount;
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

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }
}
