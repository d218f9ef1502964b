/*
 * Serializable pair of a help entry's id and title; the id is a String, so lookups compare it as
 * text.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 夺宝帮助条目：id 与标题，内容在详情页按 id 打开
 */
public class TreasureHelpModel implements Serializable {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
