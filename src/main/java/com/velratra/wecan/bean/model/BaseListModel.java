/*
 * Serves as a shared response body for many member endpoints, built on PageModel for paging. Each
 * response fills only the fields it returns, and fields never filled stay null, so check a list
 * before using it. The general msg, info and str1 to str8 slots mean different things per
 * endpoint, while each typed field further down belongs to one screen.
 */
package com.velratra.wecan.bean.model;

import com.velratra.wecan.bean.TransBankModel;

import java.util.List;

/**
 * 多个会员接口共用的 data：分页信息、提示(msg/info)、按接口含义使用的 str1..str8，
 * 以及各接口各自的列表或对象（签到、抽奖、兑换、团队、交易、机器人、信用等级、首页等）。
 */
public class BaseListModel extends PageModel {

    /**
     * msg and info are two separate text slots; which one a screen reads depends on the endpoint
     * that answered.
     */
    private String msg;
    private String info;
    /**
     * str1 to str8 have no fixed meaning of their own. Their meaning is set by the endpoint that
     * filled them, so the same slot can hold different data on different screens.
     */
    private String str1;
    private String str2;
    private String str3;
    private String str4;
    private String str5;
    private String str6;
    private String str7;
    private String str8;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getStr1() {
        return str1;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    public String getStr2() {
        return str2;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }

    public String getStr3() {
        return str3;
    }

    public void setStr3(String str3) {
        this.str3 = str3;
    }

    public String getStr4() {
        return str4;
    }

    public void setStr4(String str4) {
        this.str4 = str4;
    }

    public String getStr5() {
        return str5;
    }

    public void setStr5(String str5) {
        this.str5 = str5;
    }

    public String getStr6() {
        return str6;
    }

    public void setStr6(String str6) {
        this.str6 = str6;
    }

    public String getStr7() {
        return str7;
    }

    public void setStr7(String str7) {
        this.str7 = str7;
    }

    public String getStr8() {
        return str8;
    }

    public void setStr8(String str8) {
        this.str8 = str8;
    }

    /**
     * transList and trans carry trade data as a list or as a single TransModel; bank below carries
     * the card the trade is paid to.
     */
    private List<TransModel> transList;

    public List<TransModel> getTransList() {
        return transList;
    }

    public void setTransList(List<TransModel> transList) {
        this.transList = transList;
    }

    private TransModel trans;

    public TransModel getTrans() {
        return trans;
    }

    public void setTrans(TransModel trans) {
        this.trans = trans;
    }

    private TransBankModel bank;

    public TransBankModel getBank() {
        return bank;
    }

    public void setBank(TransBankModel bank) {
        this.bank = bank;
    }

    /**
     * Each LevelModel gives a level's number and, in num1, the credit score that level needs, both
     * as text.
     */
    private List<LevelModel> xylevelList;

    public List<LevelModel> getXylevelList() {
        return xylevelList;
    }

    public void setXylevelList(List<LevelModel> xylevelList) {
        this.xylevelList = xylevelList;
    }

    private List<RobotOrderModel> robotOrderList;

    public List<RobotOrderModel> getRobotOrderList() {
        return robotOrderList;
    }

    public void setRobotOrderList(List<RobotOrderModel> robotOrderList) {
        this.robotOrderList = robotOrderList;
    }

    /**
     * Because the newest entry comes first, index 0 is the latest check-in of the month when the
     * list is not empty.
     */
    private List<QianDaoModel> qiandaoList;// 签到、打卡：当月记录，最新的在前

    public List<QianDaoModel> getQiandaoList() {
        return qiandaoList;
    }

    public void setQiandaoList(List<QianDaoModel> qiandaoList) {
        this.qiandaoList = qiandaoList;
    }

    private List<LuckyproductModel> luckyList;// 大转盘：奖品

    public List<LuckyproductModel> getLuckyList() {
        return luckyList;
    }

    public void setLuckyList(List<LuckyproductModel> luckyList) {
        this.luckyList = luckyList;
    }

    private List<DhorderModel> dhorderList;// 抽奖、兑换订单

    public List<DhorderModel> getDhorderList() {
        return dhorderList;
    }

    public void setDhorderList(List<DhorderModel> dhorderList) {
        this.dhorderList = dhorderList;
    }

    private List<TeamuserModel> zhituiList;// 团队：直推会员

    public List<TeamuserModel> getZhituiList() {
        return zhituiList;
    }

    public void setZhituiList(List<TeamuserModel> zhituiList) {
        this.zhituiList = zhituiList;
    }

    private List<BannerModel> banners1;// 会员首页：轮播图

    public List<BannerModel> getBanners1() {
        return banners1;
    }

    public void setBanners1(List<BannerModel> banners1) {
        this.banners1 = banners1;
    }

    /**
     * productList and robotList share the type RobotProductModel. Only the field an item arrives
     * in tells exchange goods from adoptable animals, so the two lists must not be mixed.
     */
    private List<RobotProductModel> productList;// 会员首页：兑换商品

    public List<RobotProductModel> getProductList() {
        return productList;
    }

    public void setProductList(List<RobotProductModel> productList) {
        this.productList = productList;
    }

    private List<RobotProductModel> robotList;// 会员首页：可领养的动物

    public List<RobotProductModel> getRobotList() {
        return robotList;
    }

    public void setRobotList(List<RobotProductModel> robotList) {
        this.robotList = robotList;
    }
}
