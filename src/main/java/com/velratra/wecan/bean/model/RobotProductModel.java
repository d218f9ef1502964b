/*
 * Holds one product entry: id, type, title, description, two image fields and a set of short-named
 * attributes. Every field, including price, stock, has and xiangou, is a String, so any numeric
 * use needs parsing, and the caller must handle a null or non-numeric value. Nothing here compares
 * has with xiangou or stock, or checks any field.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 机器人/商品：标题、图片、价格、收益、有效周期(yxzq)、能量(nl)、已有(has)、限购(xiangou)、库存(stock)
 */
public class RobotProductModel implements Serializable {

    private String id;
    private String type;
    private String title;
    private String desc;
    /**
     * pic and thumb are separate strings, and nothing fills one from the other.
     */
    private String pic;
    private String thumb;
    /**
     * price and shouyi are text. Compared as strings, "10" sorts before "9", so parse them before
     * comparing or sorting.
     */
    private String price;
    private String shouyi;
    private String yxzq;
    private String nl;
    private String has;
    private String xiangou;
    private String stock;
    /**
     * teamLevelName is a display string, and like every field here it is null until set.
     */
    private String teamLevelName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShouyi() {
        return shouyi;
    }

    public void setShouyi(String shouyi) {
        this.shouyi = shouyi;
    }

    public String getYxzq() {
        return yxzq;
    }

    public void setYxzq(String yxzq) {
        this.yxzq = yxzq;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getHas() {
        return has;
    }

    public void setHas(String has) {
        this.has = has;
    }

    public String getXiangou() {
        return xiangou;
    }

    public void setXiangou(String xiangou) {
        this.xiangou = xiangou;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getTeamLevelName() {
        return teamLevelName;
    }

    public void setTeamLevelName(String teamLevelName) {
        this.teamLevelName = teamLevelName;
    }
}
