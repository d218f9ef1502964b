/*
 * Wraps the whole shopping cart: totals across all shops, counts of all items, unavailable items
 * and selected items, an edit-mode switch used for deletion, and the per-shop groups. All totals
 * are stored values, not computed from groups, so code that changes groups or selections must set
 * them again.
 */
package com.velratra.wecan.bean.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * 购物车数据包装信息
 */
public class CarModel {

    /**
     * totalAmount : 261.0
     * totalDeductAmount : 1.0
     * totalQuantity : 3
     * totalDelete : 0
     * groups : [...]
     */

    /*
      总计字段
     */
    private BigDecimal totalAmount;//总金额
    private BigDecimal totalDeductAmount;//需要减掉的金额
    /**
     * Stored apart from groups. It does not follow the item quantities unless a caller sets it
     * again.
     */
    private int totalQuantity;//购物车总数量
    private int totalDelete;//购物车中商品缺货失效数量
    /**
     * Starts false, so a new cart opens in normal mode until setEditFlag(true) switches it.
     */
    private boolean editFlag = false;//购物车是否处于编辑模式，针对删除功能
    private int selectedCount;//所有勾选中的商品的个数

    /**
     * Null until setGroups is called. The getter returns this same list, so edits through it
     * change the cart.
     */
    private List<CarShopModel> groups;//购物车列表，按门店分组


    public List<CarShopModel> getGroups() {
        return groups;
    }

    public void setGroups(List<CarShopModel> groups) {
        this.groups = groups;
    }
    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getTotalDeductAmount() {
        return totalDeductAmount;
    }

    public void setTotalDeductAmount(BigDecimal totalDeductAmount) {
        this.totalDeductAmount = totalDeductAmount;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public int getTotalDelete() {
        return totalDelete;
    }

    public void setTotalDelete(int totalDelete) {
        this.totalDelete = totalDelete;
    }

    public boolean isEditFlag() {
        return editFlag;
    }

    public void setEditFlag(boolean editFlag) {
        this.editFlag = editFlag;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

}
