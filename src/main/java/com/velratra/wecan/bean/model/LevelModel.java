/*
 * Describes one credit level: number, name, required credit score and icon, all as strings.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 信用等级：id 为等级序号，num1 为升到该级所需的信用分，pic2 为等级图标
 */
public class LevelModel implements Serializable {

    private String id;
    private String name;
    /**
     * Text, so comparing a member's score with it needs parsing. For example, a score of 150
     * against "100" reaches this level.
     */
    private String num1;
    private String pic2;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum1() {
        return num1;
    }

    public void setNum1(String num1) {
        this.num1 = num1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }
}
