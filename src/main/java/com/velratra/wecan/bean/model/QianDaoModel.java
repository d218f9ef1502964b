/*
 * Stores one record as date text, num1, remark and two booleans, show and sign. num1 and remark
 * have no setters, so they stay null on an instance built with new. show and sign default to
 * false, and date is not checked against any format.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 签到/打卡记录：date 为 yyyy-MM-dd（日历格子里为几号），num1 为所得精灵，remark 为说明；show、sign 只用于日历格子
 */
public class QianDaoModel implements Serializable {

    private String date;
    private String num1;
    private String remark;
    private boolean show;
    private boolean sign;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNum1() {
        return num1;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }
}
