/*
 * Carries the shop summary that is attached to a product: id, name, icon, flags, follower count,
 * type name and delivery terms. It is a serializable bean whose accessors store and return each
 * field directly. The delivery amounts are strings here, unlike the BigDecimal amounts in
 * ShopModel, so moving values between the two needs conversion.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

public class ProductShopModel implements Serializable {

	/**
	 * Fixed at 1; changing it breaks deserialization of instances serialized before the change.
	 */
	private static final long serialVersionUID = 1L;
	
	//店铺ID
	private String id;
	//店铺名称
	private String name;
	//店铺图标 Url
	private String iconUrl;
	//自营标记
	private boolean selfFlag;
	//粉丝数量
	private int followCount;
	//类别名称
	private String typeName;
	//认证标记
	private boolean certFlag;
	//免运费标记
	private boolean deliveryFreeFlag;
	//免运费金额
	private String deliveryFreeAmount;
	//运费
	private String deliveryCost;

	public String getId()
	{
		return id;
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getIconUrl()
	{
		return iconUrl;
	}
	
	public void setIconUrl(String iconUrl)
	{
		this.iconUrl = iconUrl;
	}
	
	/**
	 * This flag and the one on ProductModel are separate fields; neither is read to set the other.
	 */
	public boolean isSelfFlag()
	{
		return selfFlag;
	}
	
	public void setSelfFlag(boolean selfFlag)
	{
		this.selfFlag = selfFlag;
	}
	
	public int getFollowCount()
	{
		return followCount;
	}
	
	public void setFollowCount(int followCount)
	{
		this.followCount = followCount;
	}
	
	public String getTypeName()
	{
		return typeName;
	}
	
	public void setTypeName(String typeName)
	{
		this.typeName = typeName;
	}
	
	public boolean isCertFlag()
	{
		return certFlag;
	}
	
	public void setCertFlag(boolean certFlag)
	{
		this.certFlag = certFlag;
	}
	
	/**
	 * Independent of deliveryFreeAmount and deliveryCost; setting the flag does not clear or check
	 * either string.
	 */
	public boolean isDeliveryFreeFlag()
	{
		return deliveryFreeFlag;
	}
	
	public void setDeliveryFreeFlag(boolean deliveryFreeFlag)
	{
		this.deliveryFreeFlag = deliveryFreeFlag;
	}
	
	/**
	 * Text rather than a number, so callers must parse it before comparing it with an order total.
	 */
	public String getDeliveryFreeAmount()
	{
		return deliveryFreeAmount;
	}
	
	public void setDeliveryFreeAmount(String deliveryFreeAmount)
	{
		this.deliveryFreeAmount = deliveryFreeAmount;
	}
	
	public String getDeliveryCost()
	{
		return deliveryCost;
	}
	
	public void setDeliveryCost(String deliveryCost)
	{
		this.deliveryCost = deliveryCost;
	}
}
