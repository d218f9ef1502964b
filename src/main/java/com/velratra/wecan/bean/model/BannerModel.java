/*
 * Describes one banner: the image address and the target opened on tap, named by a type string and
 * an object id.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 广告图：图片地址，点击后打开的对象类型(AdTargetType：商品或店铺)与对象 id
 */
public class BannerModel implements Serializable {

    private String showImgUrl;
    /**
     * Holds an AdTargetType value as text; depending on it, targetObjectId is a product id or a
     * shop id.
     */
    private String targetType;
    private String targetObjectId;

    public String getShowImgUrl() {
        return showImgUrl;
    }

    public void setShowImgUrl(String showImgUrl) {
        this.showImgUrl = showImgUrl;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetObjectId() {
        return targetObjectId;
    }

    public void setTargetObjectId(String targetObjectId) {
        this.targetObjectId = targetObjectId;
    }
}
