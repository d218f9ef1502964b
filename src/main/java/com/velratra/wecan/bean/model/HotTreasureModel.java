/*
 * Describes one treasure period for lists and the home page hot section. id is the period id,
 * alongside the product name, image and progress.
 */
package com.velratra.wecan.bean.model;

/**
 * 夺宝期数（列表与首页热门夺宝）：期数 id、商品名称与图片、进度百分比
 */
public class HotTreasureModel {

    private String id;
    private String productName;
    private String productGridImgUrl;
    /**
     * A whole-number percentage, so 37 means 37 out of 100 and fits a progress bar whose maximum
     * is 100.
     */
    private int progressRate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductGridImgUrl() {
        return productGridImgUrl;
    }

    public void setProductGridImgUrl(String productGridImgUrl) {
        this.productGridImgUrl = productGridImgUrl;
    }

    public int getProgressRate() {
        return progressRate;
    }

    public void setProgressRate(int progressRate) {
        this.progressRate = progressRate;
    }
}
