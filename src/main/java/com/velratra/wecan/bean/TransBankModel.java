/*
 * Holds the bank card a trade's payment goes to, as four text fields. BaseListModel carries one of
 * these in its bank field.
 */
package com.velratra.wecan.bean;

import java.io.Serializable;

/**
 * 交易收款银行卡：开户人、银行、开户行、卡号
 */
public class TransBankModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String truename;
    private String name;
    private String kaihuhang;
    /**
     * The card number is a String, so leading zeros and long digit runs survive unchanged.
     */
    private String card;

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKaihuhang() {
        return kaihuhang;
    }

    public void setKaihuhang(String kaihuhang) {
        this.kaihuhang = kaihuhang;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }
}
