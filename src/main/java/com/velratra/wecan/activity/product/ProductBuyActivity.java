/*
 * Shows the order-confirmation screen for a purchase passed in as a serialized BuyModel, then
 * takes the order through three server calls. onCreate reads the model, and setBuyData builds a
 * header (delivery address) and a footer (coupons, integral deduction, totals) around a per-shop
 * list. The held buyModel is the state that every later step reads. Toggling the integral check or
 * confirming coupons posts the items to the prepare endpoint, and setUpdateData merges the
 * recalculated totals back in and redraws the footer. Submitting needs an address, posts to the
 * submit endpoint, and on success passes the returned order ids to the pay endpoint.
 */
package com.velratra.wecan.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuDialogUtil;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.app.ExpandListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.activity.user.address.AddAddressActivity;
import com.velratra.wecan.activity.user.address.SelectAddressActivity;
import com.velratra.wecan.adapter.ProductBuyCouponShopAdapter;
import com.velratra.wecan.adapter.ProductBuyShopAdapter;
import com.velratra.wecan.bean.ActivityEvent;
import com.velratra.wecan.bean.model.BuyModel;
import com.velratra.wecan.bean.model.BuyProductModel;
import com.velratra.wecan.bean.model.BuyShopModel;
import com.velratra.wecan.bean.model.OrderSubmitModel;
import com.velratra.wecan.bean.model.PayModel;
import com.velratra.wecan.bean.model.ProductBuyAddressModel;
import com.velratra.wecan.bean.model.ShopCouponModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One onClick handler serves the address item, the coupon row and the integral check, dispatching
 * on the view id; the submit button is wired separately through its annotation.
 */
public class ProductBuyActivity extends TitleBaseActivity implements View.OnClickListener{

	/**
	 * Intent extra key under which the caller puts the serialized BuyModel; onCreate reads it
	 * once.
	 */
	public static final String BUY_DATA = "buy_data";
	/**
	 * Loading overlay made visible by every request's onStart and hidden again in its onEnd, so it
	 * covers the screen only while a call is running.
	 */
	@AuIocView(id = R.id.dataLoadLayout)
	private FrameLayout dataLoadLayout;

	@AuIocView(id = R.id.listView)
	private ExpandListView listView;
	@AuIocView(id = R.id.actualPay)
	private TextView actualPay;
	@AuIocView(id = R.id.btnSubmit, click = "submitOrder")
	private TextView btnSubmit;

    /**
     * Header view inflated once in setBuyData and reused by setAddressData; it stays null when no
     * BuyModel arrived, which is why setAddressData checks it.
     */
    private View topView;
    /**
     * Footer view inflated in setBuyData; setUpdateData looks its children up again on every
     * recalculation, so it relies on setBuyData having run first.
     */
    private View bottomView;
    /**
     * The single order state; setUpdateData and setAddressData update it field by field rather
     * than replacing it, so values the server does not return (address, carFlag) are kept.
     */
    private BuyModel buyModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard starts hidden, and the window resizes rather than pans, so the list can
		// shrink above the keyboard while something is typed.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setAbContentView(R.layout.product_buy_layout);
		setTitle(R.string.order_confirm_text); 
		// If the extra is missing, buyModel stays null and no header, footer or adapter is built.
		buyModel = (BuyModel) getIntent().getSerializableExtra(BUY_DATA);
		if(buyModel!=null){
    		setBuyData(buyModel);
    	}
		initView();
		// Paired with the unregister in onDestroy so the bus stops delivering to this activity
		// once it is destroyed.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Finishes the screen when an ActivityEvent whose type is close_buy is delivered; any other
	 * type is ignored.
	 */
	@Subscribe
	public void onEventMainThread(ActivityEvent event) {
		if(event!=null){
			if(event.getEventType().equals("close_buy")){
				this.finish();
			}
		}
	}

	private void initView() {
		// Submission itself is reached through the click value on btnSubmit's annotation, not
		// through onClick below.
		btnSubmit.setClickable(true);
	}
	
	/**
	 * Copies a chosen address into the held model and then redraws the address part of the header
	 * with the same rules setBuyData uses.
	 */
	private void setAddressData(ProductBuyAddressModel productBuyAddressModel) {
		buyModel.setAddressId(productBuyAddressModel.getAddressId());
		buyModel.setProvinceName(productBuyAddressModel.getProvinceName());
		buyModel.setCityName(productBuyAddressModel.getCityName());
		buyModel.setCountyName(productBuyAddressModel.getCountyName());
		buyModel.setLinkman(productBuyAddressModel.getLinkman());
		buyModel.setLocation(productBuyAddressModel.getLocation());
		buyModel.setPhone(productBuyAddressModel.getPhone());
		
		// With no header (no BuyModel at start) only the model is updated.
		if(topView!=null){
			LinearLayout btnLoactionItem = (LinearLayout)topView.findViewById(R.id.btnLoactionItem);
			btnLoactionItem.setOnClickListener(this);
			TextView linkmanView = (TextView)topView.findViewById(R.id.linkman);
	    	TextView phoneView = (TextView)topView.findViewById(R.id.phone);
	    	TextView loactionView = (TextView)topView.findViewById(R.id.loaction);
	    	LinearLayout locationItem = (LinearLayout)topView.findViewById(R.id.locationItem);
	    	TextView selectLoactionView = (TextView)topView.findViewById(R.id.selectLoaction);
	    	// An empty addressId shows the select-address prompt in place of the linkman, phone
	    	// and address block.
	    	if(AuStrUtil.isEmpty(buyModel.getAddressId())){
	    		locationItem.setVisibility(View.GONE);
	    		selectLoactionView.setVisibility(View.VISIBLE);
	    	}else{
	    		locationItem.setVisibility(View.VISIBLE);
	    		selectLoactionView.setVisibility(View.GONE);
	    		linkmanView.setText(buyModel.getLinkman());
	    		phoneView.setText(buyModel.getPhone());
	    		// Province, city, county and location are joined end to end with no separator
	    		// between them.
	    		loactionView.setText(buyModel.getProvinceName()+""+buyModel.getCityName()+""+buyModel.getCountyName()+""+buyModel.getLocation());
	    	}
		}
	}

	/**
	 * Builds the header and footer and sets the adapter; only onCreate calls it, and a second call
	 * would add another header and footer to the list.
	 */
	private void setBuyData(BuyModel buyModel) {
		// A null total pay amount leaves actualPay untouched, whereas the footer amounts below
		// fall back to 0.0.
		if(buyModel.getTotalPayAmount()!=null){
			actualPay.setText(getString(R.string.price_text, buyModel.getTotalPayAmount().doubleValue()));
		}
		topView = getLayoutInflater().inflate(R.layout.product_buy_top_layout,null);
    	LinearLayout btnLoactionItem = (LinearLayout)topView.findViewById(R.id.btnLoactionItem);
    	btnLoactionItem.setOnClickListener(this);
    	TextView linkmanView = (TextView)topView.findViewById(R.id.linkman);
    	TextView phoneView = (TextView)topView.findViewById(R.id.phone);
    	TextView loactionView = (TextView)topView.findViewById(R.id.loaction);
    	LinearLayout locationItem = (LinearLayout)topView.findViewById(R.id.locationItem);
    	TextView selectLoactionView = (TextView)topView.findViewById(R.id.selectLoaction);
    	if(AuStrUtil.isEmpty(buyModel.getAddressId())){
    		locationItem.setVisibility(View.GONE);
    		selectLoactionView.setVisibility(View.VISIBLE);
    	}else{
    		locationItem.setVisibility(View.VISIBLE);
    		selectLoactionView.setVisibility(View.GONE);
    		linkmanView.setText(buyModel.getLinkman());
    		phoneView.setText(buyModel.getPhone());
    		loactionView.setText(buyModel.getProvinceName()+""+buyModel.getCityName()+""+buyModel.getCountyName()+""+buyModel.getLocation());
    	}
		
    	bottomView = getLayoutInflater().inflate(R.layout.product_buy_bottom_layout,null);
    	// The header here and the footer further down are both attached to the list before its
    	// adapter is set.
    	listView.addHeaderView(topView);
    	
    	LinearLayout gotoCoupon = (LinearLayout)bottomView.findViewById(R.id.gotoCoupon);
    	gotoCoupon.setOnClickListener(this);
    	LinearLayout selectCouponCountItem = (LinearLayout)bottomView.findViewById(R.id.selectCouponCountItem);
    	TextView selectCouponCount = (TextView)bottomView.findViewById(R.id.selectCouponCount);
    	TextView usableCouponCount = (TextView)bottomView.findViewById(R.id.usableCouponCount);
    	TextView usableIntegralCount = (TextView)bottomView.findViewById(R.id.usableIntegralCount);
    	TextView usableIntegralPrice = (TextView)bottomView.findViewById(R.id.usableIntegralPrice);
    	TextView integralCheck = (TextView)bottomView.findViewById(R.id.integralCheck);
    	TextView totalPrice = (TextView)bottomView.findViewById(R.id.totalPrice);
    	TextView freightPrice = (TextView)bottomView.findViewById(R.id.freightPrice);
    	LinearLayout favorableDeductionItem = (LinearLayout)bottomView.findViewById(R.id.favorableDeductionItem);
    	TextView favorableDeductionPrice = (TextView)bottomView.findViewById(R.id.favorableDeductionPrice);
    	
    	usableCouponCount.setText(getString(R.string.usable_coupon_text, buyModel.getUsableCouponCount()));
    	usableIntegralCount.setText(getString(R.string.usable_integral_text, buyModel.getUsableIntegralCount()));
    	// The coupon row is enabled only when the usable coupon count is above 0; at 0 it is
    	// disabled, so onClick never opens the coupon dialog, and the selected count shows 0.
    	if(buyModel.getUsableCouponCount()>0){//表示有优惠券可使用
    		selectCouponCountItem.setVisibility(View.VISIBLE);
    		gotoCoupon.setEnabled(true);
    		selectCouponCount.setText(getString(R.string.select_coupon_text, buyModel.getSelectedCouponCount()));
		}else{
			selectCouponCountItem.setVisibility(View.GONE);
    		gotoCoupon.setEnabled(false);
    		selectCouponCount.setText(getString(R.string.select_coupon_text, 0));
		}
		
		// Each null amount is shown as 0.0 through the same price_text format.
		if(buyModel.getIntegralDeductAmount()==null){
			usableIntegralPrice.setText(getString(R.string.price_text, 0.0));
		}else{
			usableIntegralPrice.setText(getString(R.string.price_text, buyModel.getIntegralDeductAmount().doubleValue()));
		}
		
		// The check's selected state mirrors the model's flag; onClick does not flip it directly
		// but asks the server, and the new flag arrives through setUpdateData.
		integralCheck.setSelected(buyModel.isIntegralDeductFlag());
		integralCheck.setOnClickListener(this);
		if(buyModel.getTotalAmount()==null){
			totalPrice.setText(getString(R.string.price_text, 0.0));
		}else{
			totalPrice.setText(getString(R.string.price_text, buyModel.getTotalAmount().doubleValue()));
		}
		
		if(buyModel.getTotalDeliveryCost()==null){
			freightPrice.setText(getString(R.string.price_text, 0.0));
		}else{
			freightPrice.setText(getString(R.string.price_text, buyModel.getTotalDeliveryCost().doubleValue()));
		}
		
		// The deduction row appears only for a non-null, non-zero total: a total of 5.0 shows the
		// row with that price, while 0.0 or null hides it.
		if(buyModel.getTotalDeductAmount()!=null&&buyModel.getTotalDeductAmount().doubleValue()!=0.0){
			favorableDeductionItem.setVisibility(View.VISIBLE);
			favorableDeductionPrice.setText(getString(R.string.price_text, buyModel.getTotalDeductAmount().doubleValue()));
		}else{
			favorableDeductionItem.setVisibility(View.GONE);
			favorableDeductionPrice.setText(getString(R.string.price_text, 0.0));
		}
    	
    	listView.addFooterView(bottomView);
		// The adapter gets the model's own groups list, the same one loadCreateOrder later walks
		// for items and messages.
		listView.setAdapter(new ProductBuyShopAdapter(this,buyModel.getGroups()));
	}
	
	/**
	 * Copies the server-recalculated fields into the held model, but the address fields and
	 * carFlag are not copied, so the chosen address survives a recalculation. The views below read
	 * from the parameter rather than this.buyModel, and the list adapter is replaced with one over
	 * the new groups, which keep the messages typed for their shops.
	 */
	private void setUpdateData(BuyModel buyModel) {
		this.buyModel.setUseCouponFlag(buyModel.isUseCouponFlag());
		this.buyModel.setUsableIntegralCount(buyModel.getUsableIntegralCount());
		this.buyModel.setUsableCoupons(buyModel.getUsableCoupons());
		this.buyModel.setUsableCouponCount(buyModel.getUsableCouponCount());
		this.buyModel.setTotalQuantity(buyModel.getTotalQuantity());
		this.buyModel.setTotalPayAmount(buyModel.getTotalPayAmount());
		this.buyModel.setTotalDeliveryCost(buyModel.getTotalDeliveryCost());
		this.buyModel.setTotalDeductAmount(buyModel.getTotalDeductAmount());
		this.buyModel.setTotalAmount(buyModel.getTotalAmount());
		this.buyModel.setSelectedCouponLineIds(buyModel.getSelectedCouponLineIds());
		this.buyModel.setSelectedCouponCount(buyModel.getSelectedCouponCount());
		this.buyModel.setIntegralDeductFlag(buyModel.isIntegralDeductFlag());
		this.buyModel.setIntegralDeductAmount(buyModel.getIntegralDeductAmount());
		// This must run before the groups are replaced below, since afterwards
		// this.buyModel.getGroups() returns the new list and the typed messages would be gone. For
		// example, a new group with shopId s1 takes the message of the old group s1; a new group
		// with a null or unmatched shopId keeps whatever the server sent.
		for(BuyShopModel newShop: buyModel.getGroups()){
			for(BuyShopModel oldShop: this.buyModel.getGroups()){
				if(newShop.getShopId()!=null&&newShop.getShopId().equals(oldShop.getShopId())){
					newShop.setMsgContent(oldShop.getMsgContent());
				}
			}
		}
		this.buyModel.setGroups(buyModel.getGroups());
		listView.setAdapter(new ProductBuyShopAdapter(this,this.buyModel.getGroups()));
		// These three fields are copied after the adapter swap; nothing in between reads them.
		this.buyModel.setFullCutFlag(buyModel.isFullCutFlag());
		this.buyModel.setFullCutAmount(buyModel.getFullCutAmount());
		this.buyModel.setCouponDeductAmount(buyModel.getCouponDeductAmount());
		// As in setBuyData, a null total pay amount leaves the previous figure shown.
		if(buyModel.getTotalPayAmount()!=null){
			actualPay.setText(getString(R.string.price_text, buyModel.getTotalPayAmount().doubleValue()));
		}
		
    	// The footer is redrawn with the same steps as setBuyData but without inflating anything;
    	// bottomView must already exist.
    	LinearLayout gotoCoupon = (LinearLayout)bottomView.findViewById(R.id.gotoCoupon);
    	// Listeners are set again on the same views; setting them twice has no extra effect.
    	gotoCoupon.setOnClickListener(this);
    	LinearLayout selectCouponCountItem = (LinearLayout)bottomView.findViewById(R.id.selectCouponCountItem);
    	TextView selectCouponCount = (TextView)bottomView.findViewById(R.id.selectCouponCount);
    	TextView usableCouponCount = (TextView)bottomView.findViewById(R.id.usableCouponCount);
    	TextView usableIntegralCount = (TextView)bottomView.findViewById(R.id.usableIntegralCount);
    	TextView usableIntegralPrice = (TextView)bottomView.findViewById(R.id.usableIntegralPrice);
    	TextView integralCheck = (TextView)bottomView.findViewById(R.id.integralCheck);
    	TextView totalPrice = (TextView)bottomView.findViewById(R.id.totalPrice);
    	TextView freightPrice = (TextView)bottomView.findViewById(R.id.freightPrice);
    	LinearLayout favorableDeductionItem = (LinearLayout)bottomView.findViewById(R.id.favorableDeductionItem);
    	TextView favorableDeductionPrice = (TextView)bottomView.findViewById(R.id.favorableDeductionPrice);
    	
    	usableCouponCount.setText(getString(R.string.usable_coupon_text, buyModel.getUsableCouponCount()));
    	usableIntegralCount.setText(getString(R.string.usable_integral_text, buyModel.getUsableIntegralCount()));
    	if(buyModel.getUsableCouponCount()>0){//表示有优惠券可使用
    		selectCouponCountItem.setVisibility(View.VISIBLE);
    		gotoCoupon.setEnabled(true);
    		selectCouponCount.setText(getString(R.string.select_coupon_text, buyModel.getSelectedCouponCount()));
		}else{
			selectCouponCountItem.setVisibility(View.GONE);
    		gotoCoupon.setEnabled(false);
    		selectCouponCount.setText(getString(R.string.select_coupon_text, 0));
		}
		
		if(buyModel.getIntegralDeductAmount()==null){
			usableIntegralPrice.setText(getString(R.string.price_text, 0.0));
		}else{
			usableIntegralPrice.setText(getString(R.string.price_text, buyModel.getIntegralDeductAmount().doubleValue()));
		}
		
		integralCheck.setSelected(buyModel.isIntegralDeductFlag());
		integralCheck.setOnClickListener(this);
		if(buyModel.getTotalAmount()==null){
			totalPrice.setText(getString(R.string.price_text, 0.0));
		}else{
			totalPrice.setText(getString(R.string.price_text, buyModel.getTotalAmount().doubleValue()));
		}
		
		if(buyModel.getTotalDeliveryCost()==null){
			freightPrice.setText(getString(R.string.price_text, 0.0));
		}else{
			freightPrice.setText(getString(R.string.price_text, buyModel.getTotalDeliveryCost().doubleValue()));
		}
		
		if(buyModel.getTotalDeductAmount()!=null&&buyModel.getTotalDeductAmount().doubleValue()!=0.0){
			favorableDeductionItem.setVisibility(View.VISIBLE);
			favorableDeductionPrice.setText(getString(R.string.price_text, buyModel.getTotalDeductAmount().doubleValue()));
		}else{
			favorableDeductionItem.setVisibility(View.GONE);
			favorableDeductionPrice.setText(getString(R.string.price_text, 0.0));
		}
	}
	
	//提交订单
	public void submitOrder(View view) {
		loadCreateOrder();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gotoCoupon:
			showCouponList();
			break;
		case R.id.btnLoactionItem:
			// With no address yet, the add screen is started without a request code, so a new
			// address does not come back through onActivityResult here.
			if(AuStrUtil.isEmpty(buyModel.getAddressId())){
				Intent intent = new Intent(ProductBuyActivity.this, AddAddressActivity.class);
				startActivity(intent);
			}else{
				// The current address goes out under address_data, the same key onActivityResult
				// reads from the returned intent.
				Intent intent = new Intent(ProductBuyActivity.this, SelectAddressActivity.class);
				ProductBuyAddressModel productBuyAddressModel = new ProductBuyAddressModel();
				productBuyAddressModel.setAddressId(buyModel.getAddressId());
				productBuyAddressModel.setCityName(buyModel.getCityName());
				productBuyAddressModel.setCountyName(buyModel.getCountyName());
				productBuyAddressModel.setProvinceName(buyModel.getProvinceName());
				productBuyAddressModel.setLinkman(buyModel.getLinkman());
				productBuyAddressModel.setLocation(buyModel.getLocation());
				productBuyAddressModel.setPhone(buyModel.getPhone());
				intent.putExtra("address_data", productBuyAddressModel);
				startActivityForResult(intent, SelectAddressActivity.REQUEST_CODE);
			}
			break;
		case R.id.integralCheck:
			if(buyModel!=null){
				// The click is ignored when the usable integral count is 0 or less; otherwise the
				// prepare call is sent with the opposite of the current flag and the order-level
				// coupon selection.
				if(buyModel.getUsableIntegralCount()>0){
					if(buyModel.isIntegralDeductFlag()){//true,使用，在变成false，重新调整计算接口
						loadUpdateOrder(getSelectedCouponIds(), false);
					}else{//false,不使用，在变成true，重新调整计算接口
						loadUpdateOrder(getSelectedCouponIds(), true);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens a dialog listing the shops that have coupons to pick; the choice takes effect only
	 * through the prepare call on confirm.
	 */
	private void showCouponList() {
		View couponListView = LayoutInflater.from(this).inflate(R.layout.shop_detail_coupon_list_layout, null);
		ListView listView = (ListView) couponListView.findViewById(R.id.listView);
		TextView btnConfirm = (TextView) couponListView.findViewById(R.id.btnConfirm);
		TextView btnCancel = (TextView) couponListView.findViewById(R.id.btnCancel);
		
		List<BuyShopModel> buyShopModels = new ArrayList<BuyShopModel>();
		// A shop is listed only when its usable coupon list is non-null and non-empty and its
		// usable coupon count is above 0.
		for(BuyShopModel buyShopModel: buyModel.getGroups()){
			if(buyShopModel.getUsableCoupons()!=null&&buyShopModel.getUsableCoupons().size()>0){
				if(buyShopModel.getUsableCouponCount()>0){
					buyShopModels.add(buyShopModel);
				}
			}
		}
		// This local listView belongs to the dialog and shadows the screen's list field.
		listView.setAdapter(new ProductBuyCouponShopAdapter(this,buyShopModels));
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> ids = new ArrayList<String>();
				int useCount = 0;
				// Confirm reads the selectFlag of every usable coupon in every group, including
				// groups that were not listed in the dialog.
				for(BuyShopModel buyShopModel: buyModel.getGroups()){
					if(buyShopModel.getUsableCoupons()==null){
						continue;
					}
					for(ShopCouponModel shopCouponModel:buyShopModel.getUsableCoupons()){
						if(shopCouponModel.isSelectFlag()){
							useCount++;
							ids.add(shopCouponModel.getId());
						}
					}
				}
				// With nothing selected a toast asks for a coupon and the dialog stays open;
				// otherwise the prepare call keeps the current integral flag, and the dialog is
				// removed in that call's onSuccess.
				if(useCount>0){
					loadUpdateOrder(ids, buyModel.isIntegralDeductFlag());
				}else{
					AuToastUtil.showToast(ProductBuyActivity.this, R.string.please_select_coupon_text);
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; no request is sent.
				AuDialogUtil.removeDialog(ProductBuyActivity.this);
			}
		});
		AuDialogUtil.showDialog(couponListView, Gravity.CENTER, R.style.CarDialogTheme);
	}

	/**
	 * Reads the order-level usable coupon list, not the per-shop lists the dialog shows; that list
	 * is refreshed by setUpdateData. A null list gives an empty result, so callers send no coupon
	 * parameters.
	 */
	private List<String> getSelectedCouponIds() {
		List<String> ids = new ArrayList<String>();
		if(buyModel.getUsableCoupons()!=null){
			for(ShopCouponModel shopCouponModel:buyModel.getUsableCoupons()){
				if(shopCouponModel.isSelectFlag()){
					ids.add(shopCouponModel.getId());
				}
			}
		}
		return ids;
	}

	//计算订单
	private void loadUpdateOrder(List<String> souponIds, final boolean integralCheck) {
		StringRequest request = getRequest("/product/order/prepare.json");
		// The item index runs on across shops: a shop with two items and a shop with one give
		// items[0] and items[1] for the first and items[2] for the second.
		int index = 0;
		for(BuyShopModel buyShopModel: buyModel.getGroups()){
			for(BuyProductModel buyProductModel: buyShopModel.getItems()){
				request.addUrlParam("items["+index+"].productId", buyProductModel.getProductId());
				request.addUrlParam("items["+index+"].productSaleSkuId", buyProductModel.getProductSaleSkuId());
				request.addUrlParam("items["+index+"].quantity", String.valueOf(buyProductModel.getQuantity()));
				index++;
			}
		}
		int couponIndex = 0;
		// A null id list sends no coupon parameters; otherwise ids are numbered from 0 in list
		// order.
		while(souponIds!=null&&couponIndex<souponIds.size()){
			request.addUrlParam("selectedCouponLineIds"+"["+couponIndex+"]", souponIds.get(couponIndex));
			couponIndex++;
		}
		// integralDeductFlag is always sent; integralCount, set to the whole usable count, only
		// when the flag is true.
		if(integralCheck){
			request.addUrlParam("integralDeductFlag", String.valueOf(integralCheck));
			request.addUrlParam("integralCount", String.valueOf(buyModel.getUsableIntegralCount()));
		}else{
			request.addUrlParam("integralDeductFlag", String.valueOf(integralCheck));
		}
		ApiResponseListener listener = new ApiResponseListener(this) {

			@Override
			public void onSuccess(String result) {
				// Closes the coupon dialog when this call came from its confirm button.
				AuDialogUtil.removeDialog(ProductBuyActivity.this);
				Gson gson = new Gson();
				// The response is parsed into a new BuyModel and merged field by field, so the
				// held model and its address stay in place.
				BuyModel recalculated= gson.fromJson(result, BuyModel.class);
				ProductBuyActivity.this.setUpdateData(recalculated);
				AuLogUtil.d("result", recalculated.toString());
			}

			@Override
			public void onEnd() {
				// Hides the overlay that onStart showed.
				dataLoadLayout.setVisibility(View.GONE);
			}
			
			@Override
			public void onFailure() {
			}
			
			@Override
			public void onError() {
				AuToastUtil.showToast(ProductBuyActivity.this, R.string.net_error_text);
			}
			
			@Override
			public void onStart() {
				dataLoadLayout.setVisibility(View.VISIBLE);
			}
		};
		liteHttp.executeAsync(request.setHttpListener(listener));
	}
	
	//提交订单
	private void loadCreateOrder() {
		StringRequest request = getRequest("/product/order/submit.json");
		// Without an address a toast is shown and the built request is dropped before any
		// parameter is added.
		if(AuStrUtil.isEmpty(buyModel.getAddressId())){
			AuToastUtil.showToast(this, R.string.select_delivery_address_text);
			return;
		}
		// carFlag is never overwritten by setUpdateData, so this is always the value received in
		// the intent.
		request.addUrlParam("carSettleFlag", String.valueOf(buyModel.isCarFlag()));
		request.addUrlParam("addressId", buyModel.getAddressId());
		//条目
		int index = 0;
		for(BuyShopModel buyShopModel: buyModel.getGroups()){
			for(BuyProductModel buyProductModel: buyShopModel.getItems()){
				request.addUrlParam("items["+index+"].productId", buyProductModel.getProductId());
				request.addUrlParam("items["+index+"].productSaleSkuId", buyProductModel.getProductSaleSkuId());
				request.addUrlParam("items["+index+"].quantity", String.valueOf(buyProductModel.getQuantity()));
				index++;
			}
			//买家留言
			if(!AuStrUtil.isEmpty(buyShopModel.getMsgContent())){
				request.addUrlParam("messageMap["+buyShopModel.getShopId()+"]", buyShopModel.getMsgContent());
			}
		}
		//选中的优惠券
		List<String> couponIds = getSelectedCouponIds();
		for(int i=0;i<couponIds.size();i++){
			request.addUrlParam("selectedCouponLineIds["+i+"]", couponIds.get(i));
		}
		
		//传积分
		if(buyModel.isIntegralDeductFlag()){
			request.addUrlParam("integralDeductFlag", String.valueOf(buyModel.isIntegralDeductFlag()));
			request.addUrlParam("integralCount", String.valueOf(buyModel.getUsableIntegralCount()));
		}
		ApiResponseListener listener = new ApiResponseListener(this) {
			@Override
			public void onFailure() {
				
			}

			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				OrderSubmitModel submittedOrder = gson.fromJson(result, OrderSubmitModel.class);
				// A null parse result shows prepare_fail_text; otherwise the pay request follows
				// directly.
				if(submittedOrder!=null){
					loadPay(submittedOrder);
					AuLogUtil.d("result", submittedOrder.toString());
				}else{
					AuToastUtil.showToast(ProductBuyActivity.this, R.string.prepare_fail_text);
				}
			}

			@Override
			public void onEnd() {
				dataLoadLayout.setVisibility(View.GONE);
			}
			
			@Override
			public void onError() {
				AuToastUtil.showToast(ProductBuyActivity.this, R.string.net_error_text);
			}
			
			@Override
			public void onStart() {
				dataLoadLayout.setVisibility(View.VISIBLE);
			}
		};
		liteHttp.executeAsync(request.setHttpListener(listener));
	}
	
	//请求支付
	private void loadPay(OrderSubmitModel orderSubmitModel) {
		StringRequest request = getRequest("/trans/pay.json");
		request.addUrlParam("orderType", orderSubmitModel.getOrderType());
		// With a null or empty id list no request is made and nothing is shown.
		if(orderSubmitModel.getOrderIds()!=null&&orderSubmitModel.getOrderIds().size()>0){
			for(int i=0;i<orderSubmitModel.getOrderIds().size();i++){
				request.addUrlParam("orderIds["+i+"]", orderSubmitModel.getOrderIds().get(i));
			}
			ApiResponseListener listener = new ApiResponseListener(this) {

				@Override
				public void onSuccess(String result) {
				    Gson gson = new Gson();
					PayModel payModel = gson.fromJson(result, PayModel.class);
					if(payModel!=null){
						// When no payment is needed, or the response does not parse,
						// load_pay_method_text is shown; when payment is needed this code does
						// nothing further.
						if(!payModel.isNeedPayFlag()){
							AuToastUtil.showToast(ProductBuyActivity.this, R.string.load_pay_method_text);
						}
					}else{
						AuToastUtil.showToast(ProductBuyActivity.this, R.string.load_pay_method_text);
					}
				}

				@Override
				public void onEnd() {
					dataLoadLayout.setVisibility(View.GONE);
				}
				
				@Override
				public void onError() {
					AuToastUtil.showToast(ProductBuyActivity.this, R.string.net_error_text);
				}

				// Unlike the prepare and submit listeners, a failure here shows the network error
				// toast.
				@Override
				public void onFailure() {
					AuToastUtil.showToast(ProductBuyActivity.this, R.string.net_error_text);
				}
				
				@Override
				public void onStart() {
					dataLoadLayout.setVisibility(View.VISIBLE);
				}
			};
			liteHttp.executeAsync(request.setHttpListener(listener));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, not the request code; the address is read under the
		// same address_data key used when the select screen was started, and a null address is
		// ignored.
		if(resultCode==SelectAddressActivity.RESULT_CODE){
			ProductBuyAddressModel productBuyAddressModel= (ProductBuyAddressModel) data.getSerializableExtra("address_data");
			if(productBuyAddressModel!=null){
				setAddressData(productBuyAddressModel);
			}
    	}
	}
}
