/*
 * A wheel prize with id, title and an inline icon, exposed through getters only.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 大转盘奖品：id、title，base64 为图标（data:image/png;base64,...）
 */
public class LuckyproductModel implements Serializable {

    private String id;
    private String title;
    /**
     * The image bytes follow the data URI prefix, so only the part after the comma goes to a
     * Base64 decoder.
     */
    private String base64;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBase64() {
        return base64;
    }
}
