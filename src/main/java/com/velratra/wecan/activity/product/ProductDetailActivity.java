/*
 * Shows one product's details. onCreate reads the product id from the intent and requests
 * /product/detail.json. On success the parsed ProductModel is kept in a field and handed to two
 * fragments, which fill the front and back panes of the slide layout. That field also drives the
 * footer: follow state, on-sale buttons, share image and shop link. Add-to-cart and buy-now first
 * check that every SKU group has a selected option, then send the quantity from the front fragment
 * with the SKU id pushed in through setProductSaleSkuId.
 */
package com.velratra.wecan.activity.product;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuDialogUtil;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.BaseActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.ActivityEvent;
import com.velratra.wecan.bean.command.CarProductCommand;
import com.velratra.wecan.bean.model.BuyModel;
import com.velratra.wecan.bean.model.ProductCarCountModel;
import com.velratra.wecan.bean.model.ProductDetailModel;
import com.velratra.wecan.bean.model.ProductModel;
import com.velratra.wecan.bean.model.ProductSkuModel;
import com.velratra.wecan.bean.model.ProductSkuOptionModel;
import com.velratra.wecan.fragment.ProductDetailBehindFragment;
import com.velratra.wecan.fragment.ProductDetailFragment;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.LoadImageUtil;
import com.velratra.wecan.view.slidedetails.ISlideCallback;
import com.velratra.wecan.view.slidedetails.SlideDetailsLayout;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品详情页
 * 
 */
public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener, ISlideCallback {
	
	public static final String SHARE_SCENE = "scene";
	public static final String PRODUCT_DATA = "product_data";
	/**
	 * Intent extra key under which callers pass the product id read in onCreate.
	 */
	public static final String PRODUCT_ID = "product_id";
	@AuIocView(id = R.id.slideDetails)
	SlideDetailsLayout slideDetails;
	/**
	 * Each click value matches a public method of this class that takes a View, such as back,
	 * followProduct or addCar.
	 */
	@AuIocView(click = "back", id = R.id.btnBack)
	ImageView btnBack;
	@AuIocView(click = "followProduct", id = R.id.btnFollow)
	TextView btnFollow;
	@AuIocView(click = "gotoShare", id = R.id.btnShare)
	ImageView btnShare;
	@AuIocView(click = "gotoShop", id = R.id.gotoShop)
	TextView gotoShop;
	@AuIocView(click = "gotoCar", id = R.id.gotoCar)
	FrameLayout gotoCar;
	@AuIocView(click = "gotoCar2", id = R.id.gotoCar2)
	FrameLayout gotoCar2;
	/**
	 * The two cart badges always show the same count; every handler that updates one updates the
	 * other.
	 */
	@AuIocView(id = R.id.carNum)
	TextView carNum;
	@AuIocView(id = R.id.carNum2)
	TextView carNum2;
	@AuIocView(click = "addCar", id = R.id.gotoAddCar)
	TextView addCar;
	@AuIocView(click = "quickPay", id = R.id.gotoQuickPay)
	TextView quickPay;
	@AuIocView(id = R.id.detailsFront)
	ScrollView detailsFront;
	@AuIocView(id = R.id.detailsBehind)
	LinearLayout detailBehind;
	@AuIocView(id = R.id.shelveFlag)
	TextView shelveFlag;
	@AuIocView(id = R.id.dataLoadLayout)
	FrameLayout dataLoadLayout;
	@AuIocView(id = R.id.sharePic)
	ImageView sharePic;
	private ProductDetailFragment detailFragment;
	private String productId;
	/**
	 * Stays null until setProductSaleSkuId is called, and is sent as-is in the add-to-cart and
	 * buy-now requests.
	 */
	private String productSaleSkuId;	// 商品SKU ID
	/**
	 * Set from the detail response before setProductDetaiData runs; the quantity and SKU handlers
	 * dereference it, so they rely on a successful load.
	 */
	private ProductModel productModel;
	// 用于加载错误
	@AuIocView(id = R.id.baseLoad)
	private LinearLayout layoutLoad;
	@AuIocView(id = R.id.baseContent)
	private FrameLayout layoutContent;
	@AuIocView(id = R.id.baseError)
	private ViewStub viewStub;
	private View layoutError;
	/**
	 * True after the first successful detail load and reset by a failed one; it gates both the
	 * full-screen loading layout and the resume-time cart refresh.
	 */
	private boolean isLoad = false;
	private TextView btnRefresh;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.product_detail_layout);
		productId = getIntent().getStringExtra(PRODUCT_ID);
		// The request is asynchronous, so registering with EventBus and wiring the views
		// afterwards still happens before any response callback runs on the main thread.
		loadProductDetail();
		EventBus.getDefault().register(this);
		initView();
	}
	
	private void initView() {
		btnBack.setClickable(true);
		gotoCar.setClickable(true);
		gotoCar2.setClickable(true);
		gotoShop.setClickable(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skips the cart-count request until product data exists; the first count is fetched from
		// the detail success handler itself.
		if (isLoad) {
			loadCarNum();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must pair with the registration in onCreate so the bus holds no reference to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(ActivityEvent event) {
		if (event != null) {
			// Other screens post this event type to close the product page.
			if (event.getEventType().equals("close_product_detail")) {
				finish();
			}
		}
	}

	public void loadProductDetail() {
		// With no id extra nothing is requested, and the loading, content and error layouts keep
		// their layout-file visibility.
		if (AuStrUtil.isEmpty(productId)) {
			return;
		}
		StringRequest request = getRequest("/product/detail.json");
		request.addUrlParam("id", productId);
		liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(
				this) {
			// 调用之前
			@Override
			public void onStart() {
				// The loading layout covers the page only before the first successful load; a
				// retry after an error shows it again because the error handlers clear isLoad.
				if (!isLoad) {
					layoutLoad.setVisibility(View.VISIBLE);
					layoutContent.setVisibility(View.GONE);
				}
			}

			// 调用成功
			@Override
			public void onSuccess(String result) {
				layoutContent.setVisibility(View.VISIBLE);
				if (layoutError != null) {
					layoutError.setVisibility(View.GONE);
				}
				Gson gson = new Gson();
				// Gson can return null for an empty body, in which case the page is marked loaded
				// but no fragments are built.
				ProductDetailModel detailModel = gson.fromJson(result,
						ProductDetailModel.class);
				if (detailModel != null) {
					loadCarNum();
					// The field must be assigned before setProductDetaiData because that method
					// reads the field, not its argument.
					productModel = detailModel.getProduct();
					setProductDetaiData(detailModel.getProduct());
				}
				isLoad = true;
				if (detailModel != null) {
					AuLogUtil.d("result", detailModel.toString());
				}
			}

			// 最后调用
			@Override
			public void onEnd() {
				layoutLoad.setVisibility(View.GONE);
			}

			// onFailure and onError share the same steps: hide the content and show the error
			// view, whose refresh button calls back into onClick.
			public void onFailure() {
				isLoad = false;
				layoutContent.setVisibility(View.GONE);
				if (layoutError == null) {
					layoutError = viewStub.inflate();
					btnRefresh = (TextView) layoutError
							.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(ProductDetailActivity.this);
				} else {
					layoutError.setVisibility(View.VISIBLE);
				}
			};

			public void onError() {
				isLoad = false;
				layoutContent.setVisibility(View.GONE);
				if (layoutError == null) {
					layoutError = viewStub.inflate();
					btnRefresh = (TextView) layoutError
							.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(ProductDetailActivity.this);
				} else {
					layoutError.setVisibility(View.VISIBLE);
				}
			}
		}));
	}

	protected void setProductDetaiData(ProductModel result) {
		FragmentManager fm = getSupportFragmentManager();
		// Replacing rather than adding means a reload after the refresh button swaps in fresh
		// fragments instead of stacking new ones over the old.
		detailFragment = new ProductDetailFragment(productModel);
		fm.beginTransaction().replace(R.id.detailsFront, detailFragment)
				.commit();
		fm.beginTransaction()
				.replace(R.id.detailsBehind,
						new ProductDetailBehindFragment(productModel)).commit();
		// The follow button's selected state is the only local record of whether the member
		// follows the product; followProduct reads it to choose add or remove.
		btnFollow.setSelected(productModel.isMemberFollowFlag());
		// On-sale products get the cart and buy buttons; otherwise only the off-shelf label shows.
		if (productModel.isOnSaleFlag()) {
			addCar.setVisibility(View.VISIBLE);
			quickPay.setVisibility(View.VISIBLE);
			shelveFlag.setVisibility(View.GONE);
		} else {
			// 商品下架状态
			shelveFlag.setVisibility(View.VISIBLE);
			addCar.setVisibility(View.GONE);
			quickPay.setVisibility(View.GONE);
		}
		// The share image is loaded only when the model carries a non-empty URL.
		if (!AuStrUtil.isEmpty(productModel.getShareImgUrl())) {
			// 加载图片
			LoadImageUtil.getInstance(this).loadImage(productModel.getShareImgUrl(), sharePic);
		}
	}

	protected void loadCarNum() {
		StringRequest requestGet = getRequestGet("/product/car/count.json");
		// Unlike the other requests, this listener is built with a second false argument.
		liteHttp.executeAsync(requestGet.setHttpListener(new ApiResponseListener(this, false) {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				ProductCarCountModel countModel = gson.fromJson(result, ProductCarCountModel.class);
				if (countModel != null) {
					// A count of 3 shows both badges with the text "3"; a count of 0 or below
					// hides both.
					if (countModel.getCount() > 0) {
						carNum.setVisibility(View.VISIBLE);
						carNum2.setVisibility(View.VISIBLE);
						carNum.setText(String.valueOf(countModel.getCount()));
						carNum2.setText(String.valueOf(countModel.getCount()));
					} else {
						carNum.setVisibility(View.GONE);
						carNum2.setVisibility(View.GONE);
					}
					AuLogUtil.d("result", countModel.toString());
				}
			}

			@Override
			public void onEnd() {
			}

			@Override
			public void onFailure() {
			}

			public void onError() {
				AuToastUtil
						.showToast(ProductDetailActivity.this, R.string.net_error_text);
			}
		}));
	}

	@Override
	public void onClick(View v) {
		// Only the error view's refresh button is registered with this listener.
		if (v.getId() == R.id.btnRefresh) {
			// 重新加载数据
			loadProductDetail();
		}
	}

	/**
	 * 立即购买
	 * 
	 * @param v
	 */
	public void quickPay(View v) {
		// isCheck turns false at the first SKU group with no selected option, and the outer loop
		// stops at the next group.
		boolean isCheck = true;
		// 判断是否选择具体SKU
		if (productModel.getSkus() != null
				&& productModel.getSaleSkus().size() > 0) {
			// Within one group the inner loop ends at the first selected option; if it reaches the
			// last index without one, it shows a prompt naming that group. With three unselected
			// options the indexes run 0, 1, 2 and the prompt fires at 2. A group with no options
			// passes.
			for (ProductSkuModel productSku : productModel.getSkus()) {
				if (isCheck) {
					int index = 0;
					for (ProductSkuOptionModel skuOption : productSku
							.getOptions()) {
						if (skuOption.isSelect()) {
							break;
						}
						if (index == productSku.getOptions().size() - 1) {
							// 没选中最后一个
							AuToastUtil.showToast(this, getString(
									R.string.add_car_prompt_text,
									productSku.getName()));
							isCheck = false;
						}
						index++;
					}
				} else {
					break;
				}
			}
			// 返回提示
			if (!isCheck) {
				return;
			}
		}
		CarProductCommand command = new CarProductCommand();
		command.setProductId(productId);
		// The quantity text must hold a decimal integer, or Integer.valueOf throws
		// NumberFormatException; detailFragment must already exist, so this needs a completed
		// detail load.
		command.setQuantity(Integer.valueOf(detailFragment.getProductNum()
				.getText().toString()));
		command.setProductSaleSkuId(productSaleSkuId);
		// 执行立即购买操作
		loadQuickBuy(command);
	}

	/**
	 * 快速购买请求
	 * 
	 * @param command
	 */
	private void loadQuickBuy(CarProductCommand command) {
		StringRequest request = getRequest("/product/buy.json");
		request.addUrlParam("productId", command.getProductId());
		request.addUrlParam("productSaleSkuId", command.getProductSaleSkuId());
		request.addUrlParam("quantity", String.valueOf(command.getQuantity()));
		liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(
				this) {

			@Override
			public void onStart() {
				// dataLoadLayout covers the page while the request runs and is hidden again in
				// onEnd.
				dataLoadLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				// The response is passed on to ProductBuyActivity under the "buy_data" extra, so
				// BuyModel must be Serializable or Parcelable for putExtra to accept it.
				BuyModel buyModel = gson.fromJson(result, BuyModel.class);
				// Marks the order as started from the product page rather than from the cart.
				buyModel.setCarFlag(false);	// 不是购物车跳入
				Intent intent = new Intent(ProductDetailActivity.this,
						ProductBuyActivity.class);
				intent.putExtra("buy_data", buyModel);
				startActivity(intent);
			}

			@Override
			public void onEnd() {
				dataLoadLayout.setVisibility(View.GONE);
			}

			@Override
			public void onError() {
				AuToastUtil
						.showToast(ProductDetailActivity.this, R.string.net_error_text);
			}
		}));
	}

	/**
	 * 添加至购物车
	 * 
	 * @param v
	 */
	public void addCar(View v) {
		// Applies the same SKU selection check as quickPay; only the request that follows differs.
		boolean isCheck = true;
		// 判断是否选择具体SKU
		if (productModel.getSkus() != null
				&& productModel.getSaleSkus().size() > 0) {
			for (ProductSkuModel productSku : productModel.getSkus()) {
				if (isCheck) {
					int index = 0;
					for (ProductSkuOptionModel skuOption : productSku
							.getOptions()) {
						if (skuOption.isSelect()) {
							break;
						}
						if (index == productSku.getOptions().size() - 1) {
							// 没选中最后一个
							AuToastUtil.showToast(this, getString(
									R.string.add_car_prompt_text,
									productSku.getName()));
							isCheck = false;
						}
						index++;
					}
				} else {
					break;
				}
			}
			// 返回提示
			if (!isCheck) {
				return;
			}
		}
		CarProductCommand command = new CarProductCommand();
		command.setProductId(productId);
		command.setQuantity(Integer.valueOf(detailFragment.getProductNum()
				.getText().toString()));
		command.setProductSaleSkuId(productSaleSkuId);
		// 执行购物车添加操作
		loadAddCar(command);
	}

	private void loadAddCar(CarProductCommand command) {
		StringRequest request = getRequest("/product/car/add.json");
		request.addUrlParam("productId", command.getProductId());
		request.addUrlParam("productSaleSkuId", command.getProductSaleSkuId());
		request.addUrlParam("quantity", String.valueOf(command.getQuantity()));
		liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(
				this) {
			
			@Override
			public void onStart() {
				dataLoadLayout.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				// The add response carries the updated cart count, so the badges update here
				// without a separate count request.
				ProductCarCountModel countModel = gson.fromJson(result,
						ProductCarCountModel.class);
				if (countModel != null) {
					if (countModel.getCount() > 0) {
						carNum.setVisibility(View.VISIBLE);
						carNum2.setVisibility(View.VISIBLE);
						carNum.setText(String.valueOf(countModel.getCount()));
						carNum2.setText(String.valueOf(countModel.getCount()));
					} else {
						carNum.setVisibility(View.GONE);
						carNum2.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void onEnd() {
				dataLoadLayout.setVisibility(View.GONE);
			}
			
			@Override
			public void onError() {
				AuToastUtil
						.showToast(ProductDetailActivity.this, R.string.net_error_text);
			}
		}));
	}

	/**
	 * Both cart buttons open the same cart screen.
	 */
	public void gotoCar2(View v) {
		Intent intent = new Intent(ProductDetailActivity.this,
				CarActivity.class);
		startActivity(intent);
	}

	public void gotoCar(View v) {
		Intent intent = new Intent(ProductDetailActivity.this,
				CarActivity.class);
		startActivity(intent);
	}

	public void gotoShare(View v) {
		// Sharing currently only shows a prompt toast.
		AuToastUtil.showToast(this, R.string.wx_prompt_text);
	}

	private void showShareDialog() {
		View contentView = LayoutInflater.from(this)
				.inflate(R.layout.share_dialog_layout, null);
		TextView btnWeixin = (TextView) contentView
				.findViewById(R.id.taskNewWeixin);
		TextView btnWeixinF = (TextView) contentView
				.findViewById(R.id.taskNewWeixinf);
		TextView btnCancelText = (TextView) contentView
				.findViewById(R.id.taskNewDialogCancel);
		btnCancelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AuDialogUtil.removeDialog(ProductDetailActivity.this);
			}
		});
		/*** 微信 ***/
		btnWeixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AuDialogUtil.removeDialog(ProductDetailActivity.this);
			}
		});
		/*** 微信朋友圈 ***/
		btnWeixinF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AuDialogUtil.removeDialog(ProductDetailActivity.this);
			}
		});
		AuDialogUtil.showDialog(contentView, Gravity.BOTTOM, 1);
	}

	private void shareWeixin(int sendMessageToWX) {
	}

	private String buildTransaction(final String type) {
		// A null type yields just the current millisecond count as a string; otherwise the type is
		// followed by that count, for example "text" then the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	// bitmap转换为PNG字节数组
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 is ignored by the encoder.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling after compress is allowed because the encoded bytes are already in the stream;
		// the caller must not use bmp afterwards when needRecycle is true.
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			// Closing a ByteArrayOutputStream has no effect, so the catch only satisfies the
			// checked exception.
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void followProduct(View v) {
		// Chooses remove or add based on the button's selected state; that state flips only in the
		// success handlers, so a failed request leaves it unchanged.
		if (btnFollow.isSelected()) {
			// 取消商品收藏
			loadFollowProductRemove(productId);
		} else {
			// 添加商品收藏
			loadFollowProduct(productId);
		}
	}

	public void gotoShop(View v) {
		// 关闭父页面
		EventBus.getDefault().post(new ActivityEvent("close_shop_detail"));
		Intent intent = new Intent(ProductDetailActivity.this,
				ProductShopActivity.class);
		intent.putExtra("shop_id", productModel.getShop().getId());
		startActivity(intent);
	}

	@Override
	public void back(View v) {
		finish();
	}

	@Override
	public void openDetails(boolean flag) {
		slideDetails.smoothOpen(flag);
	}

	@Override
	public void closeDetails(boolean flag) {
		slideDetails.smoothClose(flag);
	}

	public ProductModel getProductModel() {
		return productModel;
	}

	public void setProductModel(ProductModel productModel) {
		this.productModel = productModel;
	}
	
	/**
	 * Forwards to the front fragment, so this is valid only after setProductDetaiData has created
	 * it.
	 */
	public void setPrice(boolean showProductPrice, boolean inSeckill, String skuPrice) {
		detailFragment.setPrice(showProductPrice, inSeckill, skuPrice);
	}

	private void loadFollowProduct(String productId) {
		StringRequest request = getRequest("/product/follow.json");
		request.addUrlParam("productId", productId);
		liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(
				this) {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String result) {
				// Selecting the button here is what lets the next click send a remove request
				// instead.
				btnFollow.setSelected(true);
			}

			@Override
			public void onEnd() {
			}

			@Override
			public void onFailure() {
			}

			public void onError() {
				AuToastUtil
						.showToast(ProductDetailActivity.this, R.string.net_error_text);
			}
		}));
	}

	public void loadFollowProductRemove(String productId) {
		StringRequest request = getRequest("/product/follow/remove.json");
		request.addUrlParam("productId", productId);
		liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(
				this) {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String result) {
				btnFollow.setSelected(false);
			}

			@Override
			public void onEnd() {
			}

			@Override
			public void onFailure() {
			}

			public void onError() {
				AuToastUtil
						.showToast(ProductDetailActivity.this, R.string.net_error_text);
			}
		}));
	}

	public String getProductSaleSkuId() {
		return productSaleSkuId;
	}

	public void setProductSaleSkuId(String productSaleSkuId) {
		this.productSaleSkuId = productSaleSkuId;
	}
}
