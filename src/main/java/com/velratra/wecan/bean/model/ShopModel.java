/*
 * Holds a shop's page data: identity, logo and banner images, follower count, delivery cost and
 * free-delivery terms, product counts by kind, fetchable coupons, the member-follow flag, type
 * name and certification flag. Unlike ProductShopModel it does not implement Serializable, and its
 * delivery amounts are BigDecimal rather than strings. All accessors store and return fields as
 * given. The product counts are independent ints and are not derived from one another.
 */
package com.velratra.wecan.bean.model;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ShopModel {

	//店铺ID
	private String id;
	//店铺名称
	private String name;
	//店铺Logo Url
	private String logoUrl;
	//店铺Banner Url
	private String bannerUrl;
	//粉丝数量
	private int followCount;
	//运费
	private BigDecimal deliveryCost;
	//免运费标记
	private boolean deliveryFreeFlag;
	//免运费金额
	private BigDecimal deliveryFreeAmount;
	//全部商品数量
	private int allProductCount;
	//新鲜商品数量
	private int freshProductCount;
	//折扣商品数量
	private int discountProductCount;
	//店铺可领取的优惠券
	private ArrayList<ShopCouponModel> fetchableCoupons;
	//会员是否关注标记
	private boolean memberFollowFlag;
	//类别名称
	private String typeName;
	//认证标记
	private boolean certFlag;
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getLogoUrl() {
		return logoUrl;
	}
	
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	
	public String getBannerUrl() {
		return bannerUrl;
	}
	
	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}
	
	public int getFollowCount() {
		return followCount;
	}
	
	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}
	
	/**
	 * deliveryCost and deliveryFreeAmount are exact decimals. A null means no value was set, since
	 * nothing here defaults them.
	 */
	public BigDecimal getDeliveryCost() {
		return deliveryCost;
	}
	
	public void setDeliveryCost(BigDecimal deliveryCost) {
		this.deliveryCost = deliveryCost;
	}
	
	/**
	 * This flag is separate from deliveryFreeAmount; setting one does not change the other.
	 */
	public boolean isDeliveryFreeFlag()	{
		return deliveryFreeFlag;
	}
	
	public void setDeliveryFreeFlag(boolean deliveryFreeFlag) {
		this.deliveryFreeFlag = deliveryFreeFlag;
	}
	
	public BigDecimal getDeliveryFreeAmount() {
		return deliveryFreeAmount;
	}
	
	public void setDeliveryFreeAmount(BigDecimal deliveryFreeAmount) {
		this.deliveryFreeAmount = deliveryFreeAmount;
	}

	/**
	 * allProductCount is not computed from the fresh and discount counts, which can overlap or
	 * differ freely.
	 */
	public int getAllProductCount() {
		return allProductCount;
	}

	public void setAllProductCount(int allProductCount) {
		this.allProductCount = allProductCount;
	}

	public int getFreshProductCount() {
		return freshProductCount;
	}

	public void setFreshProductCount(int freshProductCount) {
		this.freshProductCount = freshProductCount;
	}

	public int getDiscountProductCount() {
		return discountProductCount;
	}
	
	public void setDiscountProductCount(int discountProductCount) {
		this.discountProductCount = discountProductCount;
	}
	
	/**
	 * Returns the stored list itself, so additions made through it change this shop's coupon list.
	 */
	public ArrayList<ShopCouponModel> getFetchableCoupons() {
		return fetchableCoupons;
	}
	
	public void setFetchableCoupons(ArrayList<ShopCouponModel> fetchableCoupons) {
		this.fetchableCoupons = fetchableCoupons;
	}

	public boolean isMemberFollowFlag()	{
		return memberFollowFlag;
	}

	public void setMemberFollowFlag(boolean memberFollowFlag) {
		this.memberFollowFlag = memberFollowFlag;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	
	public boolean isCertFlag() {
		return certFlag;
	}
	
	public void setCertFlag(boolean certFlag) {
		this.certFlag = certFlag;
	}
}
