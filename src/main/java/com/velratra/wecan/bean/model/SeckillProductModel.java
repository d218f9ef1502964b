/*
 * Holds one product entry as shown in a seckill scene: ids, names, image, the original and
 * discount prices, a sale ratio, purchase flags, SKU values and the owning shop id. The accessors
 * store and return fields directly. Nothing checks that the discount price is below the price,
 * that saleRate stays in any range, or that the two flags agree. SeckillSceneModels carries the
 * scene list these entries belong to.
 */
package com.velratra.wecan.bean.model;

//处于秒杀场次状态中的商品
public class SeckillProductModel {

	//商品ID
	private String id;
	//列表图片
	private String gridImgUrl;
	//短名
	private String shortName;
	//商品名称
	private String name;
	//原价
	private String price;
	//折扣价
	private String discountPrice;
	//销售比例
	private int saleRate;
	//商品可购买标记
	private boolean canBuyFlag;
	//商品已售完标记
	private boolean soldoutFlag;
	//销售组合SKU值
	private String skuValues;
	//网店ID
	private String shopId;

	public String getId()
	{
		return id;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getGridImgUrl()
	{
		return gridImgUrl;
	}
	
	public void setGridImgUrl(String gridImgUrl)
	{
		this.gridImgUrl = gridImgUrl;
	}
	
	public String getShortName()
	{
		return shortName;
	}
	
	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * Both prices are strings and are never parsed or compared here.
	 */
	public String getPrice()
	{
		return price;
	}
	
	public void setPrice(String price)
	{
		this.price = price;
	}
	
	public String getDiscountPrice()
	{
		return discountPrice;
	}
	
	public void setDiscountPrice(String discountPrice)
	{
		this.discountPrice = discountPrice;
	}
	
	/**
	 * Stored as any int; no bound such as 0 to 100 is enforced by this setter.
	 */
	public int getSaleRate()
	{
		return saleRate;
	}
	
	public void setSaleRate(int saleRate)
	{
		this.saleRate = saleRate;
	}
	
	/**
	 * canBuyFlag and soldoutFlag are set independently. A sold-out product can still carry
	 * canBuyFlag true unless the caller sets both.
	 */
	public boolean isCanBuyFlag()
	{
		return canBuyFlag;
	}
	
	public void setCanBuyFlag(boolean canBuyFlag)
	{
		this.canBuyFlag = canBuyFlag;
	}
	
	public boolean isSoldoutFlag()
	{
		return soldoutFlag;
	}
	
	public void setSoldoutFlag(boolean soldoutFlag)
	{
		this.soldoutFlag = soldoutFlag;
	}
	
	/**
	 * A single string for the sale SKU combination, in whatever form the source provides; it is
	 * not split here.
	 */
	public String getSkuValues()
	{
		return skuValues;
	}
	
	public void setSkuValues(String skuValues)
	{
		this.skuValues = skuValues;
	}

	/**
	 * Only the shop id is kept, not a nested shop object as in ProductModel.
	 */
	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
}
