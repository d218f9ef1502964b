/*
 * Holds one product's display and purchase data as a plain bean: identity and names, images,
 * review counts, flags, prices, SKU lists, attributes, shop, discount info and share data. Every
 * accessor only reads or writes its own field, so nothing is derived or checked here. The review
 * rate is not computed from the counts, and the price strings are not parsed. Keeping related
 * fields in agreement is up to the code that fills the object. Nested values such as the shop,
 * SKUs and discount info are separate model objects that are held by reference.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The class implements Serializable, so every field type must also be serializable when an
 * instance is serialized. The nested product models are used as field types here.
 */
public class ProductModel implements Serializable {

	/**
	 * Fixed at 1; if it is changed, serialized forms written under the old value will no longer
	 * deserialize into this class.
	 */
	private static final long serialVersionUID = 1L;
	
	//商品ID
	private String id;
	//短名
	private String shortName;
	//列表图片
	private String gridImgUrl;
	//名称
	private String name;
	//详情图片
	private ArrayList<String> showImgUrls;
	//好评率
	private float goodEvaluationRate;
	//评价数量
	private int evaluateCount;
	//好评数量
	private int evaluateGoodCount;
	//中评数量
	private int evaluateMiddleCount;
	//差评数量
	private int evaluateBadCount;
	//自有商品标记
	private boolean selfFlag;
	//在售标记
	private boolean onSaleFlag;
	//是否有销售佣金
	private boolean commissionFlag;
	//销售佣金
	private BigDecimal commissionAmount;
	//显示的原价
	private String showPrice;
	//是否有折扣标记
	private boolean discountFlag;
	//商品SKU
	private ArrayList<ProductSkuModel> skus;
	//商品销售SKU
	private ArrayList<ProductSaleSkuModel> saleSkus;
	//价格
	private String price;
	//商品属性
	private List<ProductAttributeModel> attributes;
	//商品摘要
	private String brief;
	//商品详情
	private String detail;
	//会员是否关注标记
	private boolean memberFollowFlag;
	//多规格标记
	private boolean multiSkuFlag;
	//商品店铺信息
	private ProductShopModel shop;
	//免运费标记
	private boolean deliveryFreeFlag;
	//优惠活动信息
	private ProductDiscountInfoModel discountInfo;
	//奖励图标url
	private String rewardRateIconUrl;
	//分享信息
	private String shareTitle;
	/**
	 * The share fields are independent strings. Nothing here builds one from another, or from the
	 * name or images.
	 */
	private String shareImgUrl;
	private String shareDesc;
	private String shareUrl;

	public String getId()
	{
		return id;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getShortName()
	{
		return shortName;
	}
	
	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}
	
	public String getGridImgUrl()
	{
		return gridImgUrl;
	}
	
	public void setGridImgUrl(String gridImgUrl)
	{
		this.gridImgUrl = gridImgUrl;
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
	 * Returns the stored list itself rather than a copy, so changes made through it show up in
	 * this object.
	 */
	public ArrayList<String> getShowImgUrls()
	{
		return showImgUrls;
	}
	
	public void setShowImgUrls(ArrayList<String> showImgUrls)
	{
		this.showImgUrls = showImgUrls;
	}

	/**
	 * Stored as given and not calculated from the good, middle and bad counts below, so it can
	 * disagree with them.
	 */
	public float getGoodEvaluationRate()
	{
		return goodEvaluationRate;
	}
	
	public void setGoodEvaluationRate(float goodEvaluationRate)
	{
		this.goodEvaluationRate = goodEvaluationRate;
	}
	
	public int getEvaluateGoodCount()
	{
		return evaluateGoodCount;
	}
	
	public void setEvaluateGoodCount(int evaluateGoodCount)
	{
		this.evaluateGoodCount = evaluateGoodCount;
	}
	
	public int getEvaluateMiddleCount()
	{
		return evaluateMiddleCount;
	}
	
	public void setEvaluateMiddleCount(int evaluateMiddleCount)
	{
		this.evaluateMiddleCount = evaluateMiddleCount;
	}
	
	public int getEvaluateBadCount()
	{
		return evaluateBadCount;
	}
	
	public void setEvaluateBadCount(int evaluateBadCount)
	{
		this.evaluateBadCount = evaluateBadCount;
	}
	
	/**
	 * Not computed as the sum of the good, middle and bad counts; each count is set on its own.
	 */
	public int getEvaluateCount()
	{
		return evaluateCount;
	}
	
	public void setEvaluateCount(int evaluateCount)
	{
		this.evaluateCount = evaluateCount;
	}
	
	public boolean isSelfFlag()
	{
		return selfFlag;
	}
	
	public void setSelfFlag(boolean selfFlag)
	{
		this.selfFlag = selfFlag;
	}
	
	public boolean isOnSaleFlag()
	{
		return onSaleFlag;
	}
	
	public void setOnSaleFlag(boolean onSaleFlag)
	{
		this.onSaleFlag = onSaleFlag;
	}
	
	public boolean isCommissionFlag()
	{
		return commissionFlag;
	}
	
	public void setCommissionFlag(boolean commissionFlag)
	{
		this.commissionFlag = commissionFlag;
	}
	
	/**
	 * An exact decimal, while the price fields are plain strings. Comparing a commission with a
	 * price needs an explicit conversion.
	 */
	public BigDecimal getCommissionAmount()
	{
		return commissionAmount;
	}
	
	public void setCommissionAmount(BigDecimal commissionAmount)
	{
		this.commissionAmount = commissionAmount;
	}

	public boolean isDiscountFlag()
	{
		return discountFlag;
	}

	public void setDiscountFlag(boolean discountFlag)
	{
		this.discountFlag = discountFlag;
	}

	/**
	 * Both SKU lists are kept as given. Nothing here ties the number of skus to the multi-SKU flag
	 * or to the sale SKU list.
	 */
	public ArrayList<ProductSkuModel> getSkus()
	{
		return skus;
	}

	public void setSkus(ArrayList<ProductSkuModel> skus)
	{
		this.skus = skus;
	}

	public ArrayList<ProductSaleSkuModel> getSaleSkus()
	{
		return saleSkus;
	}

	public void setSaleSkus(ArrayList<ProductSaleSkuModel> saleSkus)
	{
		this.saleSkus = saleSkus;
	}

	/**
	 * Held as text exactly as supplied. No number format or currency is enforced.
	 */
	public String getPrice()
	{
		return price;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public String getShowPrice()
	{
		return showPrice;
	}

	public void setShowPrice(String showPrice)
	{
		this.showPrice = showPrice;
	}

	/**
	 * Declared as List while the other collections here are ArrayList, so any List implementation
	 * can be stored.
	 */
	public List<ProductAttributeModel> getAttributes()
	{
		return attributes;
	}

	public void setAttributes(List<ProductAttributeModel> attributes)
	{
		this.attributes = attributes;
	}

	public String getBrief()
	{
		return brief;
	}

	public void setBrief(String brief)
	{
		this.brief = brief;
	}

	public String getDetail()
	{
		return detail;
	}

	public void setDetail(String detail)
	{
		this.detail = detail;
	}

	public boolean isMemberFollowFlag()
	{
		return memberFollowFlag;
	}

	public void setMemberFollowFlag(boolean memberFollowFlag)
	{
		this.memberFollowFlag = memberFollowFlag;
	}

	/**
	 * Reads the same field as isMultiSkuFlag below; the two getters always return the same value.
	 */
	public boolean getMultiSkuFlag()
	{
		return multiSkuFlag;
	}

	public void setMultiSkuFlag(boolean multiSkuFlag)
	{
		this.multiSkuFlag = multiSkuFlag;
	}

	public boolean isDeliveryFreeFlag()
	{
		return deliveryFreeFlag;
	}

	public void setDeliveryFreeFlag(boolean deliveryFreeFlag)
	{
		this.deliveryFreeFlag = deliveryFreeFlag;
	}

	public ProductShopModel getShop()
	{
		return shop;
	}

	public void setShop(ProductShopModel shop)
	{
		this.shop = shop;
	}

	public ProductDiscountInfoModel getDiscountInfo()
	{
		return discountInfo;
	}

	public void setDiscountInfo(ProductDiscountInfoModel discountInfo)
	{
		this.discountInfo = discountInfo;
	}

	public String getRewardRateIconUrl()
	{
		return rewardRateIconUrl;
	}

	public void setRewardRateIconUrl(String rewardRateIconUrl)
	{
		this.rewardRateIconUrl = rewardRateIconUrl;
	}

	/**
	 * Second getter for multiSkuFlag, in the boolean "is" form; it mirrors getMultiSkuFlag above.
	 */
	public boolean isMultiSkuFlag()
	{
		return multiSkuFlag;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareImgUrl() {
		return shareImgUrl;
	}

	public void setShareImgUrl(String shareImgUrl) {
		this.shareImgUrl = shareImgUrl;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * Static, so it exposes the class constant without an instance; it is not tied to any object's
	 * state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
