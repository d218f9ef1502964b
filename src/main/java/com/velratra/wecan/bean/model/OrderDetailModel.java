/*
 * Carries the full detail of one order for display: identifiers, shop, state, times, amounts,
 * discount and gift details, delivery address, purchased lines and a set of boolean flags.
 * Amounts, quantities and times are all Strings, so nothing here parses, formats or sums them.
 * Values such as payAmount are not derived from amount, deliveryCost or the deductions. Each
 * promotion flag sits beside the values it governs, but the pairing is not enforced, and a false
 * flag does not clear its amount. Flags and restPaySecond default to false and 0 when never set.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

public class OrderDetailModel 
{
	/**
	 * 订单ID
	 */
	private String id;
	
	/**
	 * 订单号
	 */
	private String code; 
	
	/**
	 * 店铺ID
	 */
	private String shopId;
	
	/**
	 * 店铺名称
	 */
	private String shopName;
	
	/**
	 * 状态
	 */
	private String state;

	/**
	 * 状态描述
	 */
	private String stateName;
	
	/**
	 * 创建时间
	 */
	private String createTime;
	
	/**
	 * 支付时间
	 */
	private String payTime;
	
	/**
	 * 确认时间
	 */
	private String confirmTime;
	
	/**
	 * 发货时间
	 */
	private String deliveryTime;
	
	/**
	 * 支付方式名称
	 */
	private String payChannelName;
	
	/**
	 * 支付的总金额
	 */
	private String payAmount; 
	
	/**
	 * 商品的总金额（省略运费以及优惠后的金额）
	 */
	private String amount;
	
	/**
	 * 商品的总数量
	 */
	private String quantity;  
	
	/**
	 * 是否使用优惠券
	 */
	private boolean couponUseFlag;
	
	/**
	 * 优惠券抵扣金额
	 */
	private String couponDeductAmount;

    /**
     * 是否满减
     */
    private boolean fullCutFlag;

    /**
     * 满减金额(满减为true该字段才有值)
     */
    private String fullCutAmount;
	
	/**
	 * 是否使用积分抵扣
	 */
	private boolean integralDeductFlag; 
	
	/**
	 * 积分抵扣金额
	 */
	private String integralDeductAmount; 

    /**
     * 是否满赠
     */
    private boolean fullGiveFlag;

    /**
     * 满赠产品名称(满赠为true时该字段才有值)
     */
    private String fullGiveGiftName;

    /**
     * 满赠产品数量(满赠为true时该字段才有值)
     */
    private String fullGiveGiftQuantity;

    /**
     * 满赠产品的图片URL(满赠为true时该字段才有值)
     */
    private String fullGiveGiftGridImgUrl;
	
	/**
	 * 是否免运费
	 */
	private boolean deliveryFlag; 
	
	/**
	 * 运费
	 */
	private String deliveryCost;
	
	/**
	 * 省份名称
	 */
	private String provinceName;
	
	/**
	 * 城市名称
	 */
	private String cityName;
	
	/**
	 * 区县名称
	 */
	private String countyName;
	
	/**
	 * 详细地址
	 */
	private String location;
	
	/**
	 * 联系人
	 */
	private String linkman;
	
	/**
	 * 联系电话
	 */
	private String phone;

    /**
     * 是否可评价
     */
    private boolean evaluateFlag;
	
	/**
	 * 商品行
	 */
	private List<BuyProductModel> lines;

    /**
     * 自动取消剩余时间，根据该字段前端显示模版
     * （1.该字段值为大于0，前端还是自己计时
     * 待付款--倒计时   距离关闭  00时00分00秒
     * 2.0前端不显示，分两种情况 1.接收到的restPaySecond<=0
     * 2.支付宝支付成功后，关闭dialog
     * 3.该字段为-1，前端显示
     * * -1倒计时样式 距关闭     00天00时00分按实际时间显示
     * * -1待付款时间大于一天，显示 yyyy 2.2  16:18
     * * -1待付款时间小于一天，显示 00：00
     *）
     */
    private int restPaySecond;

	/**
	 * Each accessor copies one field in or out with no checks. Setters accept null for the String
	 * fields and for the lines list.
	 */
	public String getId() 
	{
		return id;
	}

	public void setId(String id) 
	{
		this.id = id;
	}

	public String getShopId() 
	{
		return shopId;
	}

	public void setShopId(String shopId) 
	{
		this.shopId = shopId;
	}

	/**
	 * state and stateName are set independently; nothing here maps one to the other.
	 */
	public String getState() 
	{
		return state;
	}

	public void setState(String state) 
	{
		this.state = state;
	}

	/**
	 * amount and payAmount are separate Strings with no arithmetic linking them. For example,
	 * amount "100.00" with deliveryCost "10.00" does not give payAmount "110.00" unless the caller
	 * sets it.
	 */
	public String getAmount() 
	{
		return amount;
	}

	public void setAmount(String amount) 
	{
		this.amount = amount;
	}

	/**
	 * quantity is a String, not a number, so it is never counted from lines.
	 */
	public String getQuantity() 
	{
		return quantity;
	}

	public void setQuantity(String quantity) 
	{
		this.quantity = quantity;
	}

	/**
	 * couponUseFlag and couponDeductAmount are set separately; a false flag leaves any deduct
	 * amount as it was.
	 */
	public boolean isCouponUseFlag() 
	{
		return couponUseFlag;
	}

	public void setCouponUseFlag(boolean couponUseFlag) 
	{
		this.couponUseFlag = couponUseFlag;
	}

	public String getLocation() 
	{
		return location;
	}

	public void setLocation(String location) 
	{
		this.location = location;
	}

	public String getLinkman() 
	{
		return linkman;
	}

	public void setLinkman(String linkman) 
	{
		this.linkman = linkman;
	}

	public String getPhone() 
	{
		return phone;
	}

	public void setPhone(String phone) 
	{
		this.phone = phone;
	}

	public String getCreateTime() 
	{
		return createTime;
	}

	public void setCreateTime(String createTime) 
	{
		this.createTime = createTime;
	}

	public String getProvinceName() 
	{
		return provinceName;
	}

	public void setProvinceName(String provinceName) 
	{
		this.provinceName = provinceName;
	}

	public boolean isPayFlag() 
	{
		return payFlag;
	}

	public void setPayFlag(boolean payFlag) 
	{
		this.payFlag = payFlag;
	}

	/**
	 * payFlag, like refundFlag, confirmFlag, canReturnFlag, cancelFlag and deleteFlag, is declared
	 * among the accessors rather than with the other fields. Its position has no effect, and it
	 * defaults to false.
	 */
	private boolean payFlag;

	/**
	 * Returns the stored list itself, so adding or removing elements through it changes this
	 * order's lines. It is null until setLines is called.
	 */
	public List<BuyProductModel> getLines() 
	{
		return lines;
	}

	public void setLines(List<BuyProductModel> lines) 
	{
		this.lines = lines;
	}

	public String getCountyName() 
	{
		return countyName;
	}

	public void setCountyName(String countyName) 
	{
		this.countyName = countyName;
	}

	/**
	 * deliveryFlag and deliveryCost are independent, so deliveryCost keeps whatever string it was
	 * given regardless of the flag.
	 */
	public boolean isDeliveryFlag() 
	{
		return deliveryFlag;
	}

	public void setDeliveryFlag(boolean deliveryFlag) 
	{
		this.deliveryFlag = deliveryFlag;
	}

	public String getDeliveryCost() 
	{
		return deliveryCost;
	}

	public void setDeliveryCost(String deliveryCost) 
	{
		this.deliveryCost = deliveryCost;
	}

	public String getCode() 
	{
		return code;
	}

	public void setCode(String code) 
	{
		this.code = code;
	}

	public String getCouponDeductAmount() 
	{
		return couponDeductAmount;
	}

	public void setCouponDeductAmount(String couponDeductAmount) 
	{
		this.couponDeductAmount = couponDeductAmount;
	}

	public String getPayAmount() 
	{
		return payAmount;
	}

	public void setPayAmount(String payAmount) 
	{
		this.payAmount = payAmount;
	}

	public boolean isRefundFlag() 
	{
		return refundFlag;
	}

	public void setRefundFlag(boolean refundFlag) 
	{
		this.refundFlag = refundFlag;
	}

	/**
	 * Reads false unless setRefundFlag(true) was called; it is not derived from state.
	 */
	private boolean refundFlag;

	public String getCityName() 
	{
		return cityName;
	}

	public void setCityName(String cityName) 
	{
		this.cityName = cityName;
	}

	public String getConfirmTime() 
	{
		return confirmTime;
	}

	public void setConfirmTime(String confirmTime) 
	{
		this.confirmTime = confirmTime;
	}

	public boolean isConfirmFlag() 
	{
		return confirmFlag;
	}

	public void setConfirmFlag(boolean confirmFlag) 
	{
		this.confirmFlag = confirmFlag;
	}

	/**
	 * Reads false unless explicitly set; confirmTime being present does not change it.
	 */
	private boolean confirmFlag;
	
	public String getShopName() 
	{
		return shopName;
	}

	public void setShopName(String shopName) 
	{
		this.shopName = shopName;
	}

	public boolean isFullCutFlag() 
	{
		return fullCutFlag;
	}

	public void setFullCutFlag(boolean fullCutFlag) 
	{
		this.fullCutFlag = fullCutFlag;
	}

	public boolean isCanReturnFlag() 
	{
		return canReturnFlag;
	}

	public void setCanReturnFlag(boolean canReturnFlag) 
	{
		this.canReturnFlag = canReturnFlag;
	}

	/**
	 * Defaults to false; set only through setCanReturnFlag.
	 */
	private boolean canReturnFlag;

	public String getFullCutAmount() 
	{
		return fullCutAmount;
	}

	public void setFullCutAmount(String fullCutAmount) 
	{
		this.fullCutAmount = fullCutAmount;
	}

	public boolean isEvaluateFlag() 
	{
		return evaluateFlag;
	}

	public void setEvaluateFlag(boolean evaluateFlag) 
	{
		this.evaluateFlag = evaluateFlag;
	}

	public String getDeliveryTime() 
	{
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) 
	{
		this.deliveryTime = deliveryTime;
	}

	public boolean isCancelFlag() 
	{
		return cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) 
	{
		this.cancelFlag = cancelFlag;
	}

	public boolean isDeleteFlag() 
	{
		return deleteFlag;
	}

	public void setDeleteFlag(boolean deleteFlag) 
	{
		this.deleteFlag = deleteFlag;
	}

	/**
	 * cancelFlag and deleteFlag default to false, and each is changed only through its own setter.
	 */
	private boolean cancelFlag;
	
	private boolean deleteFlag;

	public String getPayChannelName() 
	{
		return payChannelName;
	}

	public void setPayChannelName(String payChannelName) 
	{
		this.payChannelName = payChannelName;
	}

	public boolean isIntegralDeductFlag() 
	{
		return integralDeductFlag;
	}

	public void setIntegralDeductFlag(boolean integralDeductFlag) 
	{
		this.integralDeductFlag = integralDeductFlag;
	}

	public String getIntegralDeductAmount() 
	{
		return integralDeductAmount;
	}

	public void setIntegralDeductAmount(String integralDeductAmount) 
	{
		this.integralDeductAmount = integralDeductAmount;
	}

	public String getStateName() 
	{
		return stateName;
	}

	public void setStateName(String stateName) 
	{
		this.stateName = stateName;
	}

	/**
	 * fullGiveFlag and the three gift fields are set separately. The gift name, quantity and image
	 * URL keep any value they were given even when the flag is false.
	 */
	public boolean isFullGiveFlag() 
	{
		return fullGiveFlag;
	}

	public void setFullGiveFlag(boolean fullGiveFlag) 
	{
		this.fullGiveFlag = fullGiveFlag;
	}

	public String getFullGiveGiftName() 
	{
		return fullGiveGiftName;
	}

	public void setFullGiveGiftName(String fullGiveGiftName) 
	{
		this.fullGiveGiftName = fullGiveGiftName;
	}

	public String getFullGiveGiftQuantity() 
	{
		return fullGiveGiftQuantity;
	}

	public void setFullGiveGiftQuantity(String fullGiveGiftQuantity) 
	{
		this.fullGiveGiftQuantity = fullGiveGiftQuantity;
	}

	public String getPayTime() 
	{
		return payTime;
	}

	public void setPayTime(String payTime) 
	{
		this.payTime = payTime;
	}

	public String getFullGiveGiftGridImgUrl() 
	{
		return fullGiveGiftGridImgUrl;
	}

	public void setFullGiveGiftGridImgUrl(String fullGiveGiftGridImgUrl) 
	{
		this.fullGiveGiftGridImgUrl = fullGiveGiftGridImgUrl;
	}

    /**
     * An order built without calling setRestPaySecond reports 0, which matches the no-display case
     * in the field's description rather than the -1 case.
     */
    public int getRestPaySecond() {
        return restPaySecond;
    }

    public void setRestPaySecond(int restPaySecond) {
        this.restPaySecond = restPaySecond;
    }
}
