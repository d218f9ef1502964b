/*
 * Describes the promotions on one product. A seckill block holds a SKU id, end timestamp,
 * per-person limit, price and free-delivery flag. Full-cut and full-give blocks each hold a flag
 * and a list of text entries. Flags and their data are stored independently, so a false flag does
 * not clear the related values.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductDiscountInfoModel implements Serializable
{
	/**
	 * Fixed serialization version; keep it unchanged so instances serialized earlier still
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * 是否是秒杀商品
     */
    private boolean seckillFlag;

    /**
     * 秒杀productSaleSkuId
     */
    private String seckillProductSaleSkuId;

    /**
     * 秒杀结束时间戳
     */
    private long seckillToTimestamp;


    /**
     * 秒杀每人限购数量，0为不限购
     */
    private int seckillBuyLimitQuantity;

    /**
     * 秒杀价格
     */
    private String seckillPrice;

	/**
	 * 秒杀产品是否免费送货上门
	 */
	private boolean seckillDeliveryFreeFlag;

	/**
	 * 是否满减
	 */
	private boolean fullCutFlag;
	
	/**
	 * 满减内容
	 */
	private ArrayList<String> fullCutContents;
	
	/**
	 * 是否满赠
	 */
	private boolean fullGiveFlag;
	
	/**
	 * 满赠内容
	 */
	private ArrayList<String> fullGiveContents;

	public boolean isSeckillFlag() {
		return seckillFlag;
	}

	public void setSeckillFlag(boolean seckillFlag) {
		this.seckillFlag = seckillFlag;
	}

	public String getSeckillProductSaleSkuId() {
		return seckillProductSaleSkuId;
	}

	public void setSeckillProductSaleSkuId(String seckillProductSaleSkuId) {
		this.seckillProductSaleSkuId = seckillProductSaleSkuId;
	}

	/**
	 * The end timestamp is a long whose unit is not fixed here; it reads 0 when never set.
	 */
	public long getSeckillToTimestamp() {
		return seckillToTimestamp;
	}

	public void setSeckillToTimestamp(long seckillToTimestamp) {
		this.seckillToTimestamp = seckillToTimestamp;
	}

	/**
	 * Defaults to 0, which the field's description treats as no purchase limit, so leaving it
	 * unset means no limit.
	 */
	public int getSeckillBuyLimitQuantity() {
		return seckillBuyLimitQuantity;
	}

	public void setSeckillBuyLimitQuantity(int seckillBuyLimitQuantity) {
		this.seckillBuyLimitQuantity = seckillBuyLimitQuantity;
	}

	/**
	 * The seckill price is an unparsed String, null until set.
	 */
	public String getSeckillPrice() {
		return seckillPrice;
	}

	public void setSeckillPrice(String seckillPrice) {
		this.seckillPrice = seckillPrice;
	}

	public boolean isSeckillDeliveryFreeFlag() {
		return seckillDeliveryFreeFlag;
	}

	public void setSeckillDeliveryFreeFlag(boolean seckillDeliveryFreeFlag) {
		this.seckillDeliveryFreeFlag = seckillDeliveryFreeFlag;
	}

	public boolean isFullCutFlag() 
	{
		return fullCutFlag;
	}

	public void setFullCutFlag(boolean fullCutFlag) 
	{
		this.fullCutFlag = fullCutFlag;
	}

	/**
	 * Returns the stored ArrayList itself, so changes through it alter this object; the same holds
	 * for fullGiveContents. It is null until set.
	 */
	public ArrayList<String> getFullCutContents() 
	{
		return fullCutContents;
	}

	public void setFullCutContents(ArrayList<String> fullCutContents) 
	{
		this.fullCutContents = fullCutContents;
	}

	public boolean isFullGiveFlag() 
	{
		return fullGiveFlag;
	}

	public void setFullGiveFlag(boolean fullGiveFlag) 
	{
		this.fullGiveFlag = fullGiveFlag;
	}

	public ArrayList<String> getFullGiveContents()
	{
		return fullGiveContents;
	}

	public void setFullGiveContents(ArrayList<String> fullGiveContents)
	{
		this.fullGiveContents = fullGiveContents;
	}
}
