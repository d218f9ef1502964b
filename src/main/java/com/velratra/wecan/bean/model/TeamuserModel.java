/*
 * Holds one member's profile and level data: identity and account names, balance, registration
 * date, points, verification state, three LevelModel items and three total-level strings. Each
 * accessor reads or writes its own field with no conversion. Money, dates and levels are all kept
 * as text. toString prints every field, which makes the object readable in logs.
 */
package com.velratra.wecan.bean.model;

public class TeamuserModel {
    /**
     * A string, not a number, so points are not summed or compared in this class.
     */
    private String todayJifen;//今日积分
    private LevelModel levelItem;//普通国粹等级
    private String shiming;//普通国粹实名认证
    private String name;
    private LevelModel teamlevelItem;//节点
    private LevelModel xylevelItem;//协议
    /**
     * The three nenglian totals are independent strings. They are not calculated from the matching
     * LevelModel items.
     */
    private String nenglian1;//社群总等级
    private String nenglian2;//节点总等级
    private String nenglian3;//协议总等级
    private String id;// 会员编号
    private String username;// 会员账号
    /**
     * The balance is text, so it must be parsed before any arithmetic.
     */
    private String money;// 余额
    private String truename;// 真实姓名
    private String regdate;// 注册时间

    public String getTodayJifen() {
        return todayJifen;
    }

    public void setTodayJifen(String todayJifen) {
        this.todayJifen = todayJifen;
    }

    /**
     * The three LevelModel fields are held by reference; the getters return the same objects that
     * were set.
     */
    public LevelModel getLevelItem() {
        return levelItem;
    }

    public String getShiming() {
        return shiming;
    }

    public void setShiming(String shiming) {
        this.shiming = shiming;
    }

    public void setLevelItem(LevelModel levelItem) {
        this.levelItem = levelItem;
    }

    public LevelModel getTeamlevelItem() {
        return teamlevelItem;
    }

    public void setTeamlevelItem(LevelModel teamlevelItem) {
        this.teamlevelItem = teamlevelItem;
    }

    public LevelModel getXylevelItem() {
        return xylevelItem;
    }

    public void setXylevelItem(LevelModel xylevelItem) {
        this.xylevelItem = xylevelItem;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNenglian1() {
        return nenglian1;
    }

    public void setNenglian1(String nenglian1) {
        this.nenglian1 = nenglian1;
    }

    public String getNenglian2() {
        return nenglian2;
    }

    public void setNenglian2(String nenglian2) {
        this.nenglian2 = nenglian2;
    }

    public String getNenglian3() {
        return nenglian3;
    }

    public void setNenglian3(String nenglian3) {
        this.nenglian3 = nenglian3;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    /**
     * Fields appear in a fixed order that differs from declaration order, starting with id. The
     * three LevelModel items are printed through their own toString, and any unset field prints as
     * null.
     */
    @Override
    public String toString() {
        return "TeamuserModel{" +
                "id='" + id + '\'' +
                ", username='" + username + '\'' +
                ", money='" + money + '\'' +
                ", name='" + name + '\'' +
                ", truename='" + truename + '\'' +
                ", regdate='" + regdate + '\'' +
                ", nenglian1='" + nenglian1 + '\'' +
                ", nenglian2='" + nenglian2 + '\'' +
                ", nenglian3='" + nenglian3 + '\'' +
                ", todayJifen='" + todayJifen + '\'' +
                ", shiming='" + shiming + '\'' +
                ", levelItem=" + levelItem +
                ", teamlevelItem=" + teamlevelItem +
                ", xylevelItem=" + xylevelItem +
                '}';
    }
}
