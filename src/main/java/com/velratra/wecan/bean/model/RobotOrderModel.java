/*
 * Holds one order record as strings: an id, a project, several profit values, an end date, a
 * creation time and two further values. Each accessor stores or returns its field unchanged. No
 * value is parsed, totalled or compared here, so dates and amounts keep whatever text they were
 * given. The getter and setter names follow the underscored field names, such as
 * getAlready_profit, so bean-style mapping uses those property names.
 */
package com.velratra.wecan.bean.model;

public class RobotOrderModel {
    private String id;//id
    private String project;
    /**
     * already_profit and already_profit2 are separate fields. Neither is derived from the other or
     * from leiji_profit.
     */
    private String already_profit;
    private String leiji_profit;
    /**
     * Kept as text, so ordering or comparing against a_time needs parsing elsewhere.
     */
    private String end_date;
    private String already_profit2;
    private String a_time;//创建时间
    /**
     * yxzq and shouyi are plain strings with no format enforced in this class.
     */
    private String yxzq;
    private String shouyi;

    public String getAlready_profit() {
        return already_profit;
    }

    public void setAlready_profit(String already_profit) {
        this.already_profit = already_profit;
    }

    public String getAlready_profit2() {
        return already_profit2;
    }

    public void setAlready_profit2(String already_profit2) {
        this.already_profit2 = already_profit2;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getA_time() {
        return a_time;
    }

    public void setA_time(String a_time) {
        this.a_time = a_time;
    }

    public String getYxzq() {
        return yxzq;
    }

    public void setYxzq(String yxzq) {
        this.yxzq = yxzq;
    }

    public String getShouyi() {
        return shouyi;
    }

    public void setShouyi(String shouyi) {
        this.shouyi = shouyi;
    }

    public String getLeiji_profit() {
        return leiji_profit;
    }

    public void setLeiji_profit(String leiji_profit) {
        this.leiji_profit = leiji_profit;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
