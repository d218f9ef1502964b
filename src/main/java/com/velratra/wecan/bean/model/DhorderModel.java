/*
 * Holds a read-only exchange or lottery order: it has only getters, and every value is a string.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 兑换/抽奖订单：pid 为商品或奖品 id，type 为奖品类型，zt 为状态（1 处理中 2 发货中 3 已发货 4 已完成 5 已撤回），address 为收货地址的 JSON 串
 */
public class DhorderModel implements Serializable {

    private String pid;
    private String type;
    private String title;
    private String thumb;
    private String price;
    private String remark;
    /**
     * A JSON string, so it must be parsed to get the recipient fields.
     */
    private String address;
    private String addtime;
    /**
     * Text, so status checks compare with "1" through "5" rather than numbers; for example, "3" is
     * shipped.
     */
    private String zt;

    public String getPid() {
        return pid;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public String getAddress() {
        return address;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getZt() {
        return zt;
    }
}
