/*
 * Renders one ProductModel into the product detail layout and manages the quantity the user
 * intends to buy. onCreateView reuses a single inflated view, initView binds its widgets and
 * listeners, and setProductDetaiData fills them from the model, including image pages, prices,
 * promotions, shop and SKU options. During a seckill a Handler ticks once a second through
 * setSeckillCountDown, and when the end time passes it asks the host activity to load the product
 * detail again after five seconds. The host must be a ProductDetailActivity and implement
 * ISlideCallback. The buyProductNum field is shared by the page's plus and minus buttons and the
 * edit dialog, and setPrice lets the activity swap the price shown for a chosen SKU.
 */
package com.velratra.wecan.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velratra.util.AuAppUtil;
import com.velratra.util.AuDialogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.view.app.ExpandListView;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.ProductDetailActivity;
import com.velratra.wecan.activity.product.ProductShopActivity;
import com.velratra.wecan.adapter.ProductDetailPicAdapter;
import com.velratra.wecan.adapter.ProductDetailSkuAdapter;
import com.velratra.wecan.bean.ActivityEvent;
import com.velratra.wecan.bean.model.ProductModel;
import com.velratra.wecan.bean.model.ProductSaleSkuModel;
import com.velratra.wecan.bean.model.ProductShopModel;
import com.velratra.wecan.bean.model.ProductSkuModel;
import com.velratra.wecan.bean.model.ProductSkuOptionModel;
import com.velratra.wecan.content.Constant;
import com.velratra.wecan.util.LoadImageUtil;
import com.velratra.wecan.view.slidedetails.ISlideCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The lint suppression covers the constructor that takes a ProductModel. A fragment re-created
 * through the empty constructor keeps productModel null, so onCreateView then skips filling data.
 */
@SuppressLint("ValidFragment")
public class ProductDetailFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Set from getActivity in onCreate. It supplies the inflater, display metrics and image loader
	 * context, hosts the dialogs, and receives the chosen sale SKU id and reload requests.
	 */
	private ProductDetailActivity activity;
	/**
	 * productNum 当前购买的商品数量
	 */
	private TextView btnQuickCommission, seckillRemainTime;
	private TextView picIndex, picAll, name, brief, price, subPrice;
	private TextView activityGive, activityJian, fullCutContent, fullGiveContent;
	private TextView freeFreight, limiteQuantity, shopName, shopType, followNum;
	private TextView securedTransactionFlag, saleReturnType, productNum, saleType, gotoShop;
	private LinearLayout fullCutItem, fullGiveItem, btnPullUp;
	private LinearLayout rewardItem, shopItem;
	private LinearLayout promotionItem, commissionItem, seckillItem;
	private ImageView rewardIcon, shopPic;
	private ImageView btnJia, btnJian;
	private ViewPager picPager;
	/**
	 * Inflated once and kept across onCreateView calls; spaceItem and line are separators whose
	 * visibility depends on the promotions shown.
	 */
	private View view, spaceItem, line;
	/**
	 * Quantity to buy. It starts at 1 and, as a fragment field, outlives view recreation, so
	 * initView restores the label and button states from it.
	 */
	private int buyProductNum = 1;
	private ExpandListView listView;
	/**
	 * What codes for the handler: HAND_CODE carries the seckill end time in epoch milliseconds as
	 * its obj, and RETRY_CODE is sent empty.
	 */
	private static final int HAND_CODE = 1090;
	private static final int RETRY_CODE = 1091;
	/**
	 * Turned on when a countdown starts and off by setSeckillCountDown once the end time has
	 * passed. The handler reads it to choose between another tick and the delayed reload.
	 */
	private boolean countTimeFlag = false;
	private ProductModel productModel;
	/**
	 * Taken from the context in onAttach, which rejects a host that does not implement the
	 * interface.
	 */
	private ISlideCallback mISlideCallback;

	public ProductDetailFragment() {
	}

	public ProductDetailFragment(ProductModel productModel) {
		this.productModel = productModel;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the fragment is hosted by any other activity type.
		activity = (ProductDetailActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.product_detail_fragment_layout, null);
		}
		// A kept view may still sit in the container from the previous onCreateView. Detaching it
		// first avoids the framework's error for a child that already has a parent when the view
		// is returned again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// initView runs again on the reused view. It restores the quantity label and the plus and
		// minus states from the stored quantity and rebinds listeners to the same widgets.
		initView(view);
		//加载商品详情数据
		if(productModel != null){
			setProductDetaiData(productModel);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops any pending tick or reload so neither touches the views or calls loadProductDetail
		// after the view is gone. A new countdown starts only when setProductDetaiData runs again.
		if (handler.hasMessages(HAND_CODE)) {
			handler.removeMessages(HAND_CODE);
		}
		if (handler.hasMessages(RETRY_CODE)) {
			handler.removeMessages(RETRY_CODE);
		}
	}

	/**
	 * Looks up every widget again on each call, so the fields always point at the current view.
	 * Listeners are set on the plus, minus, quantity, pull-up and shop buttons, and the pager
	 * reports page changes here.
	 */
	private void initView(View view) {
		name = (TextView) view.findViewById(R.id.name);
		brief = (TextView) view.findViewById(R.id.brief);
		price = (TextView) view.findViewById(R.id.price);
		subPrice = (TextView) view.findViewById(R.id.subPrice);
		seckillItem = (LinearLayout) view.findViewById(R.id.seckillItem);
		seckillRemainTime = (TextView) view.findViewById(R.id.seckillRemainTime);
		commissionItem = (LinearLayout) view.findViewById(R.id.commissionItem);
		btnQuickCommission = (TextView) view.findViewById(R.id.btnQuickCommission);
		btnQuickCommission.setOnClickListener(this);

		promotionItem = (LinearLayout) view.findViewById(R.id.promotionItem);
		fullCutItem = (LinearLayout) view.findViewById(R.id.fullCutItem);
		fullGiveItem = (LinearLayout) view.findViewById(R.id.fullGiveItem);
		fullCutContent = (TextView) view.findViewById(R.id.fullCutContent);
		fullGiveContent = (TextView) view.findViewById(R.id.fullGiveContent);
		spaceItem = view.findViewById(R.id.spaceItem);
		rewardItem = (LinearLayout) view.findViewById(R.id.rewardItem);
		rewardIcon = (ImageView) view.findViewById(R.id.rewardIcon);
		freeFreight = (TextView) view.findViewById(R.id.freeFreight);
		limiteQuantity = (TextView) view.findViewById(R.id.limiteQuantity);
		btnPullUp = (LinearLayout) view.findViewById(R.id.btnPullUp);
		btnPullUp.setOnClickListener(this);
		picPager = (ViewPager) view.findViewById(R.id.picPager);
		picPager.addOnPageChangeListener(this);
		picAll = (TextView) view.findViewById(R.id.picAll);
		picIndex = (TextView) view.findViewById(R.id.picIndex);
		activityGive = (TextView) view.findViewById(R.id.activityGive);
		activityJian = (TextView) view.findViewById(R.id.activityJian);
		line = view.findViewById(R.id.line);
		shopItem = (LinearLayout) view.findViewById(R.id.shopItem);
		shopPic = (ImageView) view.findViewById(R.id.shopPic);
		shopName = (TextView) view.findViewById(R.id.shopName);
		shopType = (TextView) view.findViewById(R.id.shopType);
		followNum = (TextView) view.findViewById(R.id.followNum);
		gotoShop = (TextView) view.findViewById(R.id.gotoShop);
		gotoShop.setOnClickListener(this);

		saleType = (TextView) view.findViewById(R.id.saleType);
		securedTransactionFlag = (TextView) view.findViewById(R.id.securedTransactionFlag);
		saleReturnType = (TextView) view.findViewById(R.id.saleReturnType);

		productNum = (TextView) view.findViewById(R.id.productNum);
		productNum.setOnClickListener(this);
		btnJia = (ImageView) view.findViewById(R.id.jia);
		btnJian = (ImageView) view.findViewById(R.id.jian);
		btnJia.setOnClickListener(this);
		btnJian.setOnClickListener(this);
		// Plus is enabled below Constant.PRODUCT_MAX and minus above 1, matching the bounds
		// onClick keeps.
		btnJia.setEnabled(buyProductNum < Constant.PRODUCT_MAX);
		btnJian.setEnabled(buyProductNum > 1);
		productNum.setText(String.valueOf(buyProductNum));

		listView = (ExpandListView)view.findViewById(R.id.listView);
	}
	
	/**
	 * Needs initView to have run first. Whenever isDiscountFlag is true, the model's discount info
	 * is read directly, so it must be present in that case.
	 */
	protected void setProductDetaiData(ProductModel productModel){
		if(picPager != null){
			// Makes the pager square at screen width, so a 1080-pixel-wide display gives a 1080 by
			// 1080 pager.
			int width = AuAppUtil.getDisplayMetrics(activity).widthPixels;
			ViewGroup.LayoutParams layoutParam = picPager.getLayoutParams();
			layoutParam.width = width;
			layoutParam.height = width;
			picPager.setLayoutParams(layoutParam);
		}
		//图片列表
		if(productModel.getShowImgUrls() != null && productModel.getShowImgUrls().size() > 0){
			// One page view is inflated per image URL, and the adapter receives the URLs and views
			// in the same order. The counter shows 1 of N because the pager opens on its first
			// page.
			List<View> viewList = new ArrayList<>();
			for(String imgUrl : productModel.getShowImgUrls()){
				View convertView = 
					activity.mInflater.inflate(R.layout.product_detail_pic_item_layout, null);
				viewList.add(convertView);
			}
			ProductDetailPicAdapter productDetailPicAdapter = new ProductDetailPicAdapter(activity, 
					productModel.getShowImgUrls(), viewList);
			picPager.setAdapter(productDetailPicAdapter);
			picAll.setText(String.valueOf(productModel.getShowImgUrls().size()));
			picIndex.setText(String.valueOf(1));
		}else {
			// With no images the counter reads 0 of 0.
			picAll.setText(String.valueOf(0));
			picIndex.setText(String.valueOf(0));
		}
		//名称
		name.setText(productModel.getName());
		//摘要
		if(!AuStrUtil.isEmpty(productModel.getBrief())){
			brief.setText(productModel.getBrief());
			brief.setVisibility(View.VISIBLE);
		}else {
			brief.setVisibility(View.GONE);
		}
		//运营服务-返现提示
		if(AuStrUtil.isEmpty(productModel.getRewardRateIconUrl())){
			rewardItem.setVisibility(View.GONE);
		}else {
			rewardItem.setVisibility(View.VISIBLE);
			LoadImageUtil.getInstance(activity).loadImage(productModel.getRewardRateIconUrl(),
					rewardIcon);
		}
		// A seckill needs both the discount flag and the seckill flag. The seckill price becomes
		// the main price, and the regular show price moves to subPrice, struck through.
		if(productModel.isDiscountFlag() && productModel.getDiscountInfo().isSeckillFlag()){
			if(productModel.getDiscountInfo().isSeckillDeliveryFreeFlag()){
				freeFreight.setVisibility(View.VISIBLE);
			}else{
				freeFreight.setVisibility(View.GONE);
			}
			limiteQuantity.setVisibility(View.VISIBLE);
			limiteQuantity.setText(getString(R.string.seckilling_text,
					productModel.getDiscountInfo().getSeckillBuyLimitQuantity()));
			price.setText(getString(R.string.price_text,
					productModel.getDiscountInfo().getSeckillPrice()));
			subPrice.setVisibility(View.VISIBLE);
			subPrice.setText(
					getString(R.string.price_text, productModel.getShowPrice()));
			// setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing.
			subPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			seckillItem.setVisibility(View.VISIBLE);
			// Starts the countdown chain with the end timestamp. Any pending tick is removed first
			// so reloading the data never leaves two chains running, and sendMessage shows the
			// first remaining time without waiting a second.
			Message message = new Message();
			message.what = HAND_CODE;
			message.obj = productModel.getDiscountInfo().getSeckillToTimestamp();
			countTimeFlag = true;
			if(handler.hasMessages(HAND_CODE)){
				handler.removeMessages(HAND_CODE);
			}
			handler.sendMessage(message);
		}else{
			limiteQuantity.setVisibility(View.GONE);
			subPrice.setVisibility(View.GONE);
			price.setText(
					getString(R.string.price_text, productModel.getShowPrice()));
			seckillItem.setVisibility(View.GONE);
			freeFreight.setVisibility(View.GONE);
		}
		if(productModel.isCommissionFlag()) {
			commissionItem.setVisibility(View.VISIBLE);
		} else {
			commissionItem.setVisibility(View.GONE);
		}
		//优惠活动
		if(productModel.isDiscountFlag() && (
				productModel.getDiscountInfo().isFullCutFlag() 
				|| productModel.getDiscountInfo().isFullGiveFlag())){
			line.setVisibility(View.VISIBLE);
			promotionItem.setVisibility(View.VISIBLE);
			if(productModel.getDiscountInfo().isFullCutFlag()){
				fullCutItem.setVisibility(View.VISIBLE);
				fullCutContent.setText(productModel.getDiscountInfo().getFullCutContents().toString());
				activityJian.setVisibility(View.VISIBLE);
			}else{
				fullCutItem.setVisibility(View.GONE);
				activityJian.setVisibility(View.GONE);
			}
			if(productModel.getDiscountInfo().isFullGiveFlag()){
				fullGiveItem.setVisibility(View.VISIBLE);
				fullGiveContent.setText(productModel.getDiscountInfo().getFullGiveContents().toString());
				activityGive.setVisibility(View.VISIBLE);
			}else {
				fullGiveItem.setVisibility(View.GONE);
				activityGive.setVisibility(View.GONE);
			}
			if(productModel.getDiscountInfo().isFullCutFlag() 
					&& productModel.getDiscountInfo().isFullGiveFlag()){
				spaceItem.setVisibility(View.VISIBLE);
			}else{
				spaceItem.setVisibility(View.GONE);
			}
		}else{
			line.setVisibility(View.GONE);
			promotionItem.setVisibility(View.GONE);
			activityGive.setVisibility(View.GONE);
			activityJian.setVisibility(View.GONE);
			spaceItem.setVisibility(View.GONE);
			fullCutContent.setVisibility(View.GONE);
			fullGiveItem.setVisibility(View.GONE);
			fullCutItem.setVisibility(View.GONE);
		}
		//店铺信息
		ProductShopModel shopModel = productModel.getShop();
		if(shopModel != null){
			shopItem.setVisibility(View.VISIBLE);
			if(!AuStrUtil.isEmpty(shopModel.getIconUrl())){
				LoadImageUtil.getInstance(activity).loadImage(shopModel.getIconUrl(),
						shopPic);
			}
			shopName.setText(shopModel.getName());
			if(shopModel.isDeliveryFreeFlag()){
				shopType.setVisibility(View.VISIBLE);
				shopType.setText(getString(R.string.freight_content_text, 
						getString(R.string.price_text, shopModel.getDeliveryCost()),
						getString(R.string.price_text, shopModel.getDeliveryFreeAmount())));
			}else{
				shopType.setVisibility(View.GONE);
			}
			// The follower count stays hidden whenever a shop is shown.
			followNum.setVisibility(View.GONE);
			if(!AuStrUtil.isEmpty(shopModel.getTypeName())){
				saleType.setText(shopModel.getTypeName());
				saleType.setSelected(true);
			}else{
				saleType.setSelected(false);
			}
			// Selected state acts as the highlighted style for these service tags. The sale type
			// is highlighted only when the shop has a type name.
			securedTransactionFlag.setSelected(true);
			saleReturnType.setSelected(true);
		}else{
			//隐藏店铺信息哦
			shopItem.setVisibility(View.GONE);
		}
		
		//商品规格
		if(productModel.getSkus() != null && productModel.getSkus().size() > 0){
			for(ProductSkuModel skuModel : productModel.getSkus()){
				//判断秒杀价，显示商品规格默认选中
				if (productModel.getDiscountInfo() != null
						&& productModel.getDiscountInfo().isSeckillFlag()
						&& productModel.getSaleSkus() != null
						&& productModel.getSaleSkus().size() > 0) {
					// Only the sale SKU whose id matches the seckill SKU id is used. The options
					// it names are preselected, the SKU is handed to the activity as chosen, and
					// the break stops at the first match.
					for (ProductSaleSkuModel saleSkuModel : productModel.getSaleSkus()) {
						if (saleSkuModel.getProductSaleSkuId()
								.equals(productModel.getDiscountInfo().getSeckillProductSaleSkuId())) {
							activity.setProductSaleSkuId(saleSkuModel.getProductSaleSkuId());
							// skuCodes holds pairs of SKU code and option code. For example,
							// "color:red;size:L" splits into ["color","red"] and ["size","L"], so
							// for a SKU whose code is "size" the option with code "L" is selected.
							String[] skuCodeList = saleSkuModel.getSkuCodes().split(";");
							for (int i = 0; i < skuCodeList.length; i++) {
								String[] skuCodes = skuCodeList[i].split(":");
								if (skuModel.getCode().equals(skuCodes[0])
										&& skuModel.getOptions() != null
										&& skuModel.getOptions().size() > 0) {
									for (ProductSkuOptionModel optionModel : skuModel.getOptions()) {
										if (skuCodes[1].equals(optionModel.getCode())) {
											optionModel.setSelect(true);
										}
									}
								}
							}
							break;
						}
					}
				}
				//判断是否可以点
				if (productModel.getSaleSkus() != null && productModel.getSaleSkus().size() > 0) {
					for (ProductSkuOptionModel skuOptionModel : skuModel.getOptions()) {
						if(!skuOptionModel.isEnble()) {
							for (ProductSaleSkuModel productSaleSkuModel : productModel.getSaleSkus()) {
								String[] skuCodeList = productSaleSkuModel.getSkuCodes().split(";");
								for (int i = 0; i < skuCodeList.length; i++) {
									String[] skuCodes = skuCodeList[i].split(":");
									if (skuCodes[1].equals(skuOptionModel.getCode())) {
										skuOptionModel.setEnble(true);
									}
								}
							}
						}
					}
				}
				
			}
			// Built after both passes so the adapter sees the selected and enabled flags.
			listView.setAdapter(new ProductDetailSkuAdapter(activity, productModel.getSkus()));
		}
		
	}

	/**
	 * Remaining time is recomputed from the clock on each tick, so late delivery of a message does
	 * not add up. For example, 3,725,000 ms left is 3725 s, which gives hour 1, minute 2 and
	 * second 5, shown as 01, 02 and 05. Hours are not wrapped at 24.
	 */
	private void setSeckillCountDown(long countTime){
		long result = countTime - System.currentTimeMillis();
		// Once the end time has passed, the label keeps the last text it showed, and the flag
		// change makes the handler switch to the reload.
		if(result < 0){
			countTimeFlag = false;
			if(handler.hasMessages(HAND_CODE)){
				handler.removeMessages(HAND_CODE);
			}
		}else{
			result = result / 1000;
			int hour = (int)result / (60 * 60);
 
			int minute = (int)(result % (60 * 60)) / 60;
			int second = (int)(result % (60 * 60)) % 60;
			String hourStr = hour > 9 ? "" + hour : "0" + hour;
			String minuteStr = minute > 9 ? "" + minute : "0" + minute;
			String secondStr = second > 9 ? "" + second : "0" + second;
			seckillRemainTime.setText(getString(R.string.remain_time_text,
					hourStr, minuteStr, secondStr));
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * every message is handled there.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HAND_CODE:
				//刷新秒杀倒计时
				long countTime = (long)msg.obj;
				setSeckillCountDown(countTime);
				Message message = new Message();
				message.what = HAND_CODE;
				message.obj = countTime;
				if(countTimeFlag){
					handler.sendMessageDelayed(message, 1 * 1000);
				}else{
					//倒计时结束，延时5秒重新加载商品详情
					if(handler.hasMessages(HAND_CODE)){
						handler.removeMessages(HAND_CODE);
					}
					// Only one reload is scheduled, five seconds after the countdown ends.
					handler.sendEmptyMessageDelayed(RETRY_CODE, 5 * 1000);
				}
				break;
			case RETRY_CODE:
				activity.loadProductDetail();
				break;
			default:
				break;
			}
		}
		
	};

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The parameter named activity hides the field here. The check and cast apply to the
		// attached context.
		if (!(activity instanceof ISlideCallback)) {
			throw new IllegalArgumentException("Your activity must be implements ISlideCallback");
		}
		mISlideCallback = (ISlideCallback) activity;
	}

	/**
	 * open and close pass the click flag straight to the host's slide callback. The pull-up button
	 * uses open.
	 */
	protected void open(boolean clicked) {
		mISlideCallback.openDetails(clicked);
	}

	protected void close(boolean clicked) {
		mISlideCallback.closeDetails(clicked);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnPullUp:
			open(true);
			break;
		case R.id.gotoShop :
			// An ActivityEvent is posted on the default EventBus before the shop screen starts
			// with the shop id as the shop_id extra.
			EventBus.getDefault().post(new ActivityEvent("close_product_detail"));
			Intent jumpIntent = new Intent(activity, ProductShopActivity.class);
			jumpIntent.putExtra("shop_id", productModel.getShop().getId());
			startActivity(jumpIntent);
			break;
		case R.id.jia:
			// The page buttons bound the count by Constant.PRODUCT_MAX and 1 only, and the seckill
			// purchase limit is applied in the edit dialog. After an increment the count is at
			// least 2, so minus is enabled again.
			buyProductNum++;
			if(buyProductNum >= Constant.PRODUCT_MAX){
				btnJia.setEnabled(false);
			}else{
				btnJia.setEnabled(true);
			}
			btnJian.setEnabled(true);
			productNum.setText(String.valueOf(buyProductNum));
			break;
		case R.id.jian:
			// After a decrement the count is below PRODUCT_MAX, so plus is enabled again.
			buyProductNum--;
			if(buyProductNum <= 1){
				btnJian.setEnabled(false);
			}else{
				btnJian.setEnabled(true);
			}
			btnJia.setEnabled(true);
			productNum.setText(String.valueOf(buyProductNum));
			break;
		case R.id.productNum:
			showNumEditDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * The pager index is zero-based, so page 0 shows as 1.
	 */
	@Override
	public void onPageSelected(int index) {
		picIndex.setText(String.valueOf(index + 1));
	}

	/**
	 * 显示编辑购买数量
	 */
	private void showNumEditDialog() {
		// The dialog layout reuses the ids jian, jia and productNum, and these locals hide the
		// page fields of similar names.
		final View view = 
				LayoutInflater.from(activity).inflate(R.layout.main_car_product_edit_dialog_layout, null);
		final ImageView jian = (ImageView)view.findViewById(R.id.jian);
		final ImageView jia = (ImageView)view.findViewById(R.id.jia);
		final EditText num = (EditText)view.findViewById(R.id.productNum);
		final TextView confirmView = (TextView)view.findViewById(R.id.dialogConfirm);
		final TextView cancelView = (TextView)view.findViewById(R.id.dialogCancel);
		// Snapshot of the count that cancel, back and outside touches restore.
		final int openedNum = buyProductNum;
		// The text is set before the watcher is added, so the initial value does not trigger it.
		num.setText(String.valueOf(buyProductNum));
		num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// Calling setText from this watcher runs the watcher again with the new text, so a
				// clamped value re-enters here. For example, typing 250 with no seckill sets the
				// text to 200, and the next pass stores 200. Empty input stores 1 and leaves the field empty.
				if(AuStrUtil.isEmpty(charSequence.toString())){
					buyProductNum = 1;
					jian.setEnabled(false);
					jia.setEnabled(true);
				}else {
					buyProductNum = Integer.valueOf(charSequence.toString());
					if(buyProductNum < 1){
						num.setText(String.valueOf(1));
					}else {
						if(productModel.isDiscountFlag()
								&& productModel.getDiscountInfo().isSeckillFlag()
								&& buyProductNum > productModel.getDiscountInfo().getSeckillBuyLimitQuantity()){
							num.setText(String.valueOf(productModel
									.getDiscountInfo().getSeckillBuyLimitQuantity()));
						}else{
							if(buyProductNum > Constant.PRODUCT_MAX){
								num.setText(String.valueOf(Constant.PRODUCT_MAX));
							}
						}
					}
					// Button states follow the stored count: minus is disabled at 1 or below, and
					// plus is disabled at or above the seckill limit during a seckill, otherwise
					// at PRODUCT_MAX.
					if(buyProductNum <= 1){
						jian.setEnabled(false);
					}else {
						jian.setEnabled(true);
						if(productModel.isDiscountFlag()
								&& productModel.getDiscountInfo().isSeckillFlag()
								&& buyProductNum >= productModel.getDiscountInfo().getSeckillBuyLimitQuantity()) {
								jia.setEnabled(false);
						}else {
							if(buyProductNum >= Constant.PRODUCT_MAX){
								jia.setEnabled(false);
							}else {
								jian.setEnabled(true);
								jia.setEnabled(true);
							}
						}
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// These buttons change buyProductNum directly. Cancel closes the dialog without
				// touching the productNum text and restores the count held when the dialog opened.
				buyProductNum--;
				num.setText(String.valueOf(buyProductNum));
				if(buyProductNum <= 1){
					jian.setEnabled(false);
				}
			}
		});

		// The watcher clamps the new text. For example, with a seckill limit of 3 and a count of
		// 3, a click makes 4, the watcher rewrites the text to 3, the field ends at 3, and the
		// watcher disables plus.
		jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				buyProductNum++;
				num.setText(String.valueOf(buyProductNum));
				if(productModel.isDiscountFlag()
						&& productModel.getDiscountInfo().isSeckillFlag()
						&& buyProductNum > productModel.getDiscountInfo().getSeckillBuyLimitQuantity()){
					jia.setEnabled(false);
				}else{
					if(buyProductNum >= Constant.PRODUCT_MAX){
						jia.setEnabled(false);
					}
				}

			}
		});

		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AuDialogUtil.removeDialog(activity);
				// Confirm copies the count into the quantity label on the page and updates the
				// plus and minus states there.
				productNum.setText(String.valueOf(buyProductNum));
				// The page buttons are updated against PRODUCT_MAX and 1 only, as in onClick.
				btnJia.setEnabled(buyProductNum < Constant.PRODUCT_MAX);
				btnJian.setEnabled(buyProductNum > 1);
			}
		});

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AuDialogUtil.removeDialog(activity);
				// Restores the snapshot because the buttons and the watcher wrote to buyProductNum
				// while the dialog was open.
				buyProductNum = openedNum;
			}
		});
		// The back key and a touch outside cancel the dialog as the cancel button does.
		AuDialogUtil.showDialog(view, Gravity.CENTER, R.style.CarDialogTheme)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				buyProductNum = openedNum;
			}
		});
	}




	/**
	 * When showProductPrice is true, the product's show price is displayed. Otherwise, during a
	 * seckill the seckill price is shown with skuPrice, formatted as a price, as the struck line.
	 * With no seckill, skuPrice formatted as a price becomes the main price.
	 */
	public void setPrice(boolean showProductPrice, boolean seckillFlag, String skuPrice) {
		// With seckillFlag true, the discount info is read for the seckill price, so it must exist
		// in that case. buyProductNum is not changed here.
		if(showProductPrice) {
			//显示商品价格
			subPrice.setVisibility(View.GONE);
			price.setText(getString(R.string.price_text, productModel.getShowPrice()));
		} else {
			if(seckillFlag) {

				subPrice.setVisibility(View.VISIBLE);
				subPrice.setText(
						getString(R.string.price_text, skuPrice));
				price.setText(getString(R.string.price_text,
						productModel.getDiscountInfo().getSeckillPrice()));
			} else {
				subPrice.setVisibility(View.GONE);
				price.setText(
						getString(R.string.price_text, skuPrice));
			}
		}
	}

	/**
	 * Returns the label found by the latest initView. setProductNum only replaces the reference,
	 * and the next initView overwrites it again.
	 */
	public TextView getProductNum() {
		return productNum;
	}

	public void setProductNum(TextView productNum) {
		this.productNum = productNum;
	}
}
