/*
 * Gathers everything the home screen shows in one object: carousel banners, featured products, a
 * timed sale, browsing history, hot products, hot issues, and an unread message count. Each field
 * is set and read on its own. Lists are null until set, and getters return the stored object
 * rather than a copy.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class HomeModel {


    private List<BannerModel> banners;//轮播图数据
    private List<BestChoiceModel> bestChoiceProducts;//精致好货
    /**
     * A single object rather than a list. It is null when there is no timed sale data, so readers
     * must check it before use.
     */
    private SeckillModel seckill;//限时秒杀
    private List<BrowseProductModel> browseHistoriesProducts;//浏览历史
    /**
     * Shares its element type with browseHistoriesProducts, so the same display code can handle
     * both lists.
     */
    private List<BrowseProductModel> hotProducts;//热卖套系
    private List<HotTreasureModel> hotIssues;//幸运夺宝信息

    /**
     * An int, so it reads 0 both when no value arrived and when there truly are no unread
     * messages.
     */
    private int unReadMessageCount;

    public List<BannerModel> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerModel> banners) {
        this.banners = banners;
    }

    public List<BestChoiceModel> getBestChoiceProducts() {
        return bestChoiceProducts;
    }

    public void setBestChoiceProducts(List<BestChoiceModel> bestChoiceProducts) {
        this.bestChoiceProducts = bestChoiceProducts;
    }

    public SeckillModel getSeckill() {
        return seckill;
    }

    public void setSeckill(SeckillModel seckill) {
        this.seckill = seckill;
    }

    public List<BrowseProductModel> getBrowseHistoriesProducts() {
        return browseHistoriesProducts;
    }

    public void setBrowseHistoriesProducts(List<BrowseProductModel> browseHistoriesProducts) {
        this.browseHistoriesProducts = browseHistoriesProducts;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    public List<BrowseProductModel> getHotProducts() {
        return hotProducts;
    }

    public void setHotProducts(List<BrowseProductModel> hotProducts) {
        this.hotProducts = hotProducts;
    }

    public List<HotTreasureModel> getHotIssues() {
        return hotIssues;
    }

    public void setHotIssues(List<HotTreasureModel> hotIssues) {
        this.hotIssues = hotIssues;
    }
}
