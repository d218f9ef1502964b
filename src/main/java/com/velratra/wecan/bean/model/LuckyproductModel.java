package com.velratra.wecan.bean.model;

/**
 * 幸运转盘的奖品商品；转盘页只引入此类型，尚未读取任何字段
 */
public class LuckyproductModel {
}
