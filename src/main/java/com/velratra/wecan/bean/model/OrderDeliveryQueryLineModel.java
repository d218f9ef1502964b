/*
 * Holds one logistics entry as two plain strings, content and logTime. Neither is parsed or
 * checked, and both are null on a new instance.
 */
package com.velratra.wecan.bean.model;

/**
 * 一条物流记录：内容与时间
 */
public class OrderDeliveryQueryLineModel {

    private String content;
    private String logTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }
}
