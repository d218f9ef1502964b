/*
 * Holds a member's profile summary as one flat, serializable set of values: display details such
 * as nickname, sex, birthday and image URLs, VIP and partner identity levels, counts of followed,
 * browsed and pending items, money totals as BigDecimal, and account identifiers. There is no
 * logic. Each field is written through its setter and read back unchanged through its getter, so
 * the code that fills the object decides every value. No field is tied to another: a level value
 * and its name or icon URL, or sex and sexName, are set separately and never checked against each
 * other.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class MemberProfileModel implements Serializable
{
	/**
	 * Fixed serialization version. Keeping it unchanged lets instances serialized earlier still
	 * deserialize after a recompile; changing it makes such streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 8873109678343350761L;

	/**
	 * 背景图URL
	 */
	private String bannerImgUrl;
	
	/**
	 * 昵称
	 */
	private String nickName;
	
	/**
	 * 性别
	 */
	private String sex;
	
	/**
	 * 性别名称
	 */
	private String sexName;
	
	/**
	 * 生日
	 */
	private String birthday;
	
    /**
     * 头像图片URL
     */
	private String headImgUrl;
	
	/**
	 * VIP等级名称
	 */
	private String vipLevelName;
	
	/**
	 * VIP等级值
	 */
	private int vipLevelValue;
	
	/**
	 * VIP等级ICON的URL
	 */
	private String vipLevelIconUrl;
	
	/**
	 * 收藏商品数量
	 */
	private int followProductCount;
	
	/**
	 * 收藏店铺数量
	 */
	private int followShopCount;
	
	/**
	 * 浏览的商品数量
	 */
	private int browseProductCount; 
	
	/**
	 * 待支付订单数量
	 */
	private int unPayOrderCount;
	
	/**
	 * 待收货订单数量（已确认订单）
	 */
	private int confirmedOrderCount;
	
	/**
	 * 待收货订单数量（已发货订单）
	 */
	private int deliveriedOrderCount;
	
	/**
	 * 待评价订单数量
	 */
	private int unEvaluateOrderCount; 
	
	/**
	 * 合伙人身份等级值
	 */
	private int identityLevelValue;
	
	/**
	 * 合伙人身份等级名称
	 */
	private String identityLevelName;
	
	/**
	 * 合伙人身份ICON的URL
	 */
	private String identityLevelIconUrl;
	
	/**
	 * 账户余额
	 */
	private BigDecimal restAmount;
	
	/**
	 * 累计提现
	 */
	private BigDecimal totalWithdrawAmount; 
	
	/**
	 * 合伙人收益
	 */
	private BigDecimal totalPartnerIncomeAmount;  
	
	/**
	 * 代理分销收益
	 */
	private BigDecimal totalAgentIncomeAmount;
	
	/**
	 * 用户的可用优惠券数量
	 */
	private int usableCouponCount;
	
	/**
	 * 用户的可用积分数量
	 */
	private int usableIntegerCount;
	
	/**
	 * 旗下合伙人总人数
	 */
	private int totalPartnerCount;
	
	/**
	 * 支付宝账号
	 */
	private String alipayAccount;
	
	/**
	 * 微信账号
	 */
	private String weixinId;
	
	/**
	 * 账号类型
	 */
	private String accountType;
	
	/**
	 * 账号类型名称
	 */
	private String accountTypeName; 

	/**
	 * 未读消息数
	 */
	private int unReadMessageCount;
	
	/**
	 * 剩余金币数
	 */
	private int restGold;
	
	/**
	 * Every accessor below reads or writes one field directly, with no checks, copies or
	 * conversion. A setter given null stores null, and a String field that was never set reads as
	 * null.
	 */
	public String getBannerImgUrl() 
	{
		return bannerImgUrl;
	}

	public void setBannerImgUrl(String bannerImgUrl) 
	{
		this.bannerImgUrl = bannerImgUrl;
	}

	public String getNickName() 
	{
		return nickName;
	}

	public void setNickName(String nickName) 
	{
		this.nickName = nickName;
	}

	public String getSex() 
	{
		return sex;
	}

	public void setSex(String sex) 
	{
		this.sex = sex;
	}

	public String getSexName() 
	{
		return sexName;
	}

	public void setSexName(String sexName) 
	{
		this.sexName = sexName;
	}

	/**
	 * birthday is a plain String, so its format is whatever the caller supplies; nothing here
	 * parses or validates it.
	 */
	public String getBirthday() 
	{
		return birthday;
	}

	public void setBirthday(String birthday) 
	{
		this.birthday = birthday;
	}

	public String getHeadImgUrl() 
	{
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) 
	{
		this.headImgUrl = headImgUrl;
	}

	public String getVipLevelName() 
	{
		return vipLevelName;
	}

	public void setVipLevelName(String vipLevelName) 
	{
		this.vipLevelName = vipLevelName;
	}

	/**
	 * vipLevelValue and the other int fields are primitives, so an unset value reads as 0 rather
	 * than null. A reader cannot tell a field that was never filled from a real zero.
	 */
	public int getVipLevelValue() 
	{
		return vipLevelValue;
	}

	public void setVipLevelValue(int vipLevelValue) 
	{
		this.vipLevelValue = vipLevelValue;
	}

	public String getVipLevelIconUrl() 
	{
		return vipLevelIconUrl;
	}

	public void setVipLevelIconUrl(String vipLevelIconUrl) 
	{
		this.vipLevelIconUrl = vipLevelIconUrl;
	}

	/**
	 * The count setters accept any int, negatives included; no range is enforced here.
	 */
	public int getFollowProductCount() 
	{
		return followProductCount;
	}

	public void setFollowProductCount(int followProductCount) 
	{
		this.followProductCount = followProductCount;
	}

	public int getFollowShopCount() 
	{
		return followShopCount;
	}

	public void setFollowShopCount(int followShopCount) 
	{
		this.followShopCount = followShopCount;
	}

	public int getBrowseProductCount() 
	{
		return browseProductCount;
	}

	public void setBrowseProductCount(int browseProductCount) 
	{
		this.browseProductCount = browseProductCount;
	}

	/**
	 * unPayOrderCount, confirmedOrderCount, deliveriedOrderCount and unEvaluateOrderCount are
	 * independent of each other. No total is derived from them, so any sum must be computed by the
	 * caller.
	 */
	public int getUnPayOrderCount() 
	{
		return unPayOrderCount;
	}

	public void setUnPayOrderCount(int unPayOrderCount) 
	{
		this.unPayOrderCount = unPayOrderCount;
	}

	public int getConfirmedOrderCount() 
	{
		return confirmedOrderCount;
	}

	public void setConfirmedOrderCount(int confirmedOrderCount) 
	{
		this.confirmedOrderCount = confirmedOrderCount;
	}

	public int getDeliveriedOrderCount() 
	{
		return deliveriedOrderCount;
	}

	public void setDeliveriedOrderCount(int deliveriedOrderCount) 
	{
		this.deliveriedOrderCount = deliveriedOrderCount;
	}

	public int getUnEvaluateOrderCount() 
	{
		return unEvaluateOrderCount;
	}

	public void setUnEvaluateOrderCount(int unEvaluateOrderCount) 
	{
		this.unEvaluateOrderCount = unEvaluateOrderCount;
	}

	public int getIdentityLevelValue() 
	{
		return identityLevelValue;
	}

	public void setIdentityLevelValue(int identityLevelValue) 
	{
		this.identityLevelValue = identityLevelValue;
	}

	public String getIdentityLevelName() 
	{
		return identityLevelName;
	}

	public void setIdentityLevelName(String identityLevelName) 
	{
		this.identityLevelName = identityLevelName;
	}

	public String getIdentityLevelIconUrl() 
	{
		return identityLevelIconUrl;
	}

	public void setIdentityLevelIconUrl(String identityLevelIconUrl) 
	{
		this.identityLevelIconUrl = identityLevelIconUrl;
	}

	/**
	 * restAmount and the three amounts after it are BigDecimal objects and stay null until set,
	 * unlike the int counters. Arithmetic on them therefore needs a null check first. The getter
	 * returns the stored reference; BigDecimal is immutable, so the value held here cannot be
	 * changed through it.
	 */
	public BigDecimal getRestAmount() 
	{
		return restAmount;
	}

	public void setRestAmount(BigDecimal restAmount) 
	{
		this.restAmount = restAmount;
	}
	
	public BigDecimal getTotalWithdrawAmount() 
	{
		return totalWithdrawAmount;
	}

	public void setTotalWithdrawAmount(BigDecimal totalWithdrawAmount) {
		this.totalWithdrawAmount = totalWithdrawAmount;
	}

	public BigDecimal getTotalPartnerIncomeAmount() {
		return totalPartnerIncomeAmount;
	}

	public void setTotalPartnerIncomeAmount(BigDecimal totalPartnerIncomeAmount) {
		this.totalPartnerIncomeAmount = totalPartnerIncomeAmount;
	}

	public BigDecimal getTotalAgentIncomeAmount() {
		return totalAgentIncomeAmount;
	}

	public void setTotalAgentIncomeAmount(BigDecimal totalAgentIncomeAmount) {
		this.totalAgentIncomeAmount = totalAgentIncomeAmount;
	}

	public int getUsableCouponCount()
	{
		return usableCouponCount;
	}

	public void setUsableCouponCount(int usableCouponCount)
	{
		this.usableCouponCount = usableCouponCount;
	}

	/**
	 * usableIntegerCount is an int like the other counts, so it holds whole numbers only.
	 */
	public int getUsableIntegerCount()
	{
		return usableIntegerCount;
	}

	public void setUsableIntegerCount(int usableIntegerCount)
	{
		this.usableIntegerCount = usableIntegerCount;
	}

	public int getTotalPartnerCount()
	{
		return totalPartnerCount;
	}

	public void setTotalPartnerCount(int totalPartnerCount)
	{
		this.totalPartnerCount = totalPartnerCount;
	}

	/**
	 * alipayAccount and weixinId are stored exactly as given, with no format check.
	 */
	public String getAlipayAccount()
	{
		return alipayAccount;
	}

	public void setAlipayAccount(String alipayAccount)
	{
		this.alipayAccount = alipayAccount;
	}

	public String getWeixinId()
	{
		return weixinId;
	}

	public void setWeixinId(String weixinId)
	{
		this.weixinId = weixinId;
	}

	/**
	 * accountType and accountTypeName are set independently, like the level value and name pairs.
	 * Keeping them consistent is left to the code that fills this object.
	 */
	public String getAccountType()
	{
		return accountType;
	}

	public void setAccountType(String accountType)
	{
		this.accountType = accountType;
	}

	public String getAccountTypeName()
	{
		return accountTypeName;
	}

	public void setAccountTypeName(String accountTypeName)
	{
		this.accountTypeName = accountTypeName;
	}

	public int getUnReadMessageCount() 
	{
		return unReadMessageCount;
	}

	public void setUnReadMessageCount(int unReadMessageCount) 
	{
		this.unReadMessageCount = unReadMessageCount;
	}

	/**
	 * restGold is an int, separate from the BigDecimal money fields, so it holds whole numbers
	 * only and reads 0 when unset.
	 */
	public int getRestGold() 
	{
		return restGold;
	}

	public void setRestGold(int restGold) 
	{
		this.restGold = restGold;
	}
}
