/*
 * Serializable data holder for one trade order, carrying the poster and taker, their phone
 * numbers, quantity, money amounts and payment details, with one getter and setter per field and
 * no logic of its own.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 交易单：uid 发布者、tid 接单者；category 1 求赠区、2 转赠区；status 1 已发布 … 10 无效（见 TransIDetailActivity）
 */
public class TransModel implements Serializable {

    /**
     * Fixed so Java serialization does not derive a version from the class shape; changing it
     * makes instances serialized under the old value unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * As an int it reads 0 on a freshly constructed instance until a setter runs, the same default
     * that tid uses to mean the order is not yet taken.
     */
    private int id;
    private int uid;//发布者
    private int tid;//接单者，未接单为 0
    /**
     * Held as a String, not an int, so code checks must compare text, e.g. "1".equals(category),
     * rather than numbers.
     */
    private String category;//1 求赠、2 转赠
    /**
     * Numeric state code with no range check here; the class stores whatever value the caller
     * sets.
     */
    private int status;
    private String phone;//发布者手机
    private String phone2;//接单者手机
    private int num;//数量
    /**
     * Price, total and fee are all Strings, so any arithmetic needs parsing first, and nothing
     * here checks that total equals num times price.
     */
    private String price;//单价
    private String total;//总价
    private String fee;//手续费
    /**
     * Both payment flags are plain ints with no enforced values; the model only stores them.
     */
    private int paytype1;//支付宝
    private int paytype2;//银行卡
    private String zhifu;//收款码图片
    private String zhifuhao;//收款账号
    private String pay_pic;//付款凭证
    private String adddate;
    private String updatedate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public int getPaytype1() {
        return paytype1;
    }

    public void setPaytype1(int paytype1) {
        this.paytype1 = paytype1;
    }

    public int getPaytype2() {
        return paytype2;
    }

    public void setPaytype2(int paytype2) {
        this.paytype2 = paytype2;
    }

    public String getZhifu() {
        return zhifu;
    }

    public void setZhifu(String zhifu) {
        this.zhifu = zhifu;
    }

    public String getZhifuhao() {
        return zhifuhao;
    }

    public void setZhifuhao(String zhifuhao) {
        this.zhifuhao = zhifuhao;
    }

    public String getPay_pic() {
        return pay_pic;
    }

    public void setPay_pic(String pay_pic) {
        this.pay_pic = pay_pic;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public String getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }
}
