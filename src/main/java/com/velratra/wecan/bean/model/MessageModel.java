/*
 * Holds a message or a credit score change: title, description, time and two counters. A fixed
 * serialVersionUID keeps it Serializable.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 消息或信用分变化：标题、描述、时间，信用分的增加 adds 与减少 reduce
 */
public class MessageModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String desc;
    private String addTime;
    /**
     * adds and reduce are ints, unlike the text amounts in AwardModel, so they work in arithmetic
     * directly and are 0 when unset. For example, adds 5 with reduce 0 is a gain of 5.
     */
    private int adds;
    private int reduce;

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

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getAdds() {
        return adds;
    }

    public void setAdds(int adds) {
        this.adds = adds;
    }

    public int getReduce() {
        return reduce;
    }

    public void setReduce(int reduce) {
        this.reduce = reduce;
    }
}
