/*
 * Shows one shop's profile and its product grid for the shop id passed in the launching intent.
 * Creation requests the shop detail, and its arrival fills the header, badges, counts and coupon
 * row, then requests the first product page for the selected tab (all, fresh or discount). The tab
 * type, the page number and the accumulated page model are shared by the tab clicks, the load-more
 * button and the product request. A tab switch clears the accumulated model before reloading,
 * while load-more advances the page and appends to it. Follow and unfollow requests update the
 * count and the button state, and an EventBus event closes the screen.
 */
package com.velratra.wecan.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuAppUtil;
import com.velratra.util.AuDialogUtil;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.app.ExpandGridView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.ShopDetailCouponListAdapter;
import com.velratra.wecan.adapter.ShopDetailProductListAdapter;
import com.velratra.wecan.bean.ActivityEvent;
import com.velratra.wecan.bean.model.FollowModel;
import com.velratra.wecan.bean.model.ProductModel;
import com.velratra.wecan.bean.model.ShopDetailModel;
import com.velratra.wecan.bean.model.ShopModel;
import com.velratra.wecan.bean.model.ShopProductModels;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.LoadImageUtil;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles clicks for the three tabs and the error layout's refresh button in onClick; follow,
 * coupon and load-more clicks are bound through annotations instead.
 */
public class ProductShopActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * Top-level loading, content and error states for the shop detail; the product area has its
     * own loading and content pair below.
     */
    @AuIocView(id = R.id.baseLoad) private LinearLayout layoutLoad; //加载
    @AuIocView(id = R.id.baseContent) private LinearLayout layoutContent; //数据
    /**
     * Inflated at most once into layoutError, which the detail request and the product request
     * both show on failure.
     */
    @AuIocView(id = R.id.baseError) private ViewStub viewStub; //加载出错
    private View layoutError; //错误提示

    @AuIocView(id = R.id.bannerLayout) private FrameLayout bannerLayout;
    @AuIocView(id = R.id.bannerPic) private ImageView bannerPic; //长款图

    @AuIocView(id = R.id.shopType) private TextView shopType; //店铺类型
    @AuIocView(id = R.id.securedTransactionFlag) private TextView securedTransactionFlag; //是否担保交易
    @AuIocView(id = R.id.saleReturnType) private TextView saleReturnType; //无忧退货

    @AuIocView(id = R.id.logoPic) private ImageView headPic; //头像
    @AuIocView(id = R.id.shopName) private TextView name; //店铺名称
    @AuIocView(id = R.id.saleType) private TextView saleType; //主营标签
    @AuIocView(id = R.id.followCount) private TextView followCount; //关注数
    /**
     * The click attribute names the public handler showFollow(View) by string, so a rename of that
     * method must be matched here.
     */
    @AuIocView(id = R.id.btnFollow, click = "showFollow") private TextView btnFollow;
    @AuIocView(id = R.id.btnCoupon, click = "showCoupon") private TextView btnCoupon;
    @AuIocView(id = R.id.couponItem) private LinearLayout couponItem;

    @AuIocView(id = R.id.btnAll) LinearLayout btnAll; //全部产品
    @AuIocView(id = R.id.btnFresh) LinearLayout btnFresh; //新鲜
    @AuIocView(id = R.id.btnDiscount) LinearLayout btnDiscount; //特卖
    @AuIocView(id = R.id.productAllNum) TextView productAllNum; //全部产品总数
    @AuIocView(id = R.id.productFreshNum) TextView productFreshNum; //新鲜总数
    @AuIocView(id = R.id.productDiscountNum) TextView productDiscountNum; //特卖总数

    @AuIocView(id = R.id.baseLoadSub) private LinearLayout layoutLoadSub; //加载
    @AuIocView(id = R.id.baseContentSub) private LinearLayout layoutContentSub; //数据
    @AuIocView(id = R.id.gridView) ExpandGridView gridView; //商品列表

    @AuIocView(id = R.id.btnLoadMore, click = "loadMore") private TextView btnLoadMore; //加载更多
    /**
     * Found inside the inflated error layout, so it stays null until the first failed request.
     */
    private TextView btnRefresh; //刷新按钮

    private String shopId; //商家Id
    /**
     * Becomes true once a detail request succeeds; later detail reloads then keep the current
     * content instead of swapping in the full spinner.
     */
    private boolean isLoad = false;
    /**
     * False for a tab's first page, which shows the product spinner; true for load-more, which
     * only changes the button text.
     */
    private boolean isLoadSub = false;
    /**
     * 1 is all products, 2 fresh, 3 discount; any other value falls back to all in both the URL
     * switch and the tab highlighting.
     */
    private int type = 1;
    /**
     * One-based page sent with the next product request; reset to 1 whenever shopDetailModels is
     * null.
     */
    private int page = 1;

    private ShopModel shopModel; //商家详情
    /**
     * Pages received so far for the current tab; null means the next product request starts again
     * from page 1.
     */
    private ShopProductModels shopDetailModels; //全部商品
    /**
     * Backs the grid, and item clicks index into it by position.
     */
    private List<ProductModel> productModels; //商家商品

    public static final String SHOP_ID = "shop_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extra this is null, and loadShopDetail then returns without a request.
        shopId = getIntent().getStringExtra(SHOP_ID);
        this.setTitle(R.string.shop_detail_text);
        this.setAbContentView(R.layout.shop_detail_layout);
        initView();
        loadShopDetail();

        EventBus.getDefault().register(this);
    }

    private void initView() {
        btnAll.setOnClickListener(this);
        btnDiscount.setOnClickListener(this);
        btnFresh.setOnClickListener(this);

        //判断轮播图比例图
        int width = AuAppUtil.getDisplayMetrics(this).widthPixels;
        ViewGroup.LayoutParams layoutParams = bannerLayout.getLayoutParams();
        layoutParams.width = width;
        // Banner height is 40% of the screen width, e.g. 1080 px wide gives (int) 432.0 = 432 px
        // high.
        layoutParams.height = (int) (width * 0.4);
        bannerLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ActivityEvent event){
        if(event != null){
            String eventType = event.getEventType();
            // Any event with this type finishes the activity; other types are ignored.
            if(eventType.equals("close_shop_detail")){
                finish();
            }
        }
    }

    //查看详情
    private void loadShopDetail() {
        // No request is made without a shop id, so the loading views stay as the layout left them.
        if(AuStrUtil.isEmpty(shopId)){
            return;
        }
        StringRequest stringRequest = getRequest("/shop/detail.json");
        stringRequest.addUrlParam("shopId", shopId);
        liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(ProductShopActivity.this) {

            @Override
            public void onStart() {
                // The full-screen spinner replaces the content only before the first successful
                // load.
                if(!isLoad){
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String result) {
                layoutContent.setVisibility(View.VISIBLE);
                if(layoutError != null){
                    layoutError.setVisibility(View.GONE);
                }

                Gson gson = new Gson();
                ShopDetailModel shopDetailModel = gson.fromJson(result, ShopDetailModel.class);
                // Gson returns null for an empty body; the views are then left as they were, but
                // isLoad still becomes true.
                if(shopDetailModel != null){
                    setShopDetailData(shopDetailModel.getShop());
                }
                isLoad = true;
                if(shopDetailModel != null){
                    AuLogUtil.d("result", shopDetailModel.toString());
                }
            }

            @Override
            public void onEnd() {
                layoutLoad.setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                // A ViewStub can be inflated only once, so the inflated view is kept and later
                // failures only make it visible again.
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(ProductShopActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(ProductShopActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    //商家详情
    protected void setShopDetailData(ShopModel shop) {
        // Kept for showCouponList, which reads the coupon list from it.
        shopModel = shop;
        saleReturnType.setSelected(true); //无忧退货目前全部支持，待修改

        // Like the return badge above, this badge is selected whatever the shop data holds.
        securedTransactionFlag.setSelected(true);

        // An empty type name leaves the text from the layout and shows the tag unselected.
        if(AuStrUtil.isEmpty(shop.getTypeName())){
            saleType.setSelected(false);
        }else{
            saleType.setText(shop.getTypeName());
            saleType.setSelected(true);
        }

        if(!AuStrUtil.isEmpty(shop.getBannerUrl())){
            LoadImageUtil.getInstance(this).loadImage(shop.getBannerUrl(), bannerPic);
        }

        if(!AuStrUtil.isEmpty(shop.getLogoUrl())){
            LoadImageUtil.getInstance(this).loadImage(shop.getLogoUrl(), headPic);
        }

        name.setText(shop.getName());
        followCount.setText(String.valueOf(shop.getFollowCount()));
        btnFollow.setSelected(shop.isMemberFollowFlag());

        productAllNum.setText(String.valueOf(shop.getAllProductCount()));
        productFreshNum.setText(String.valueOf(shop.getFreshProductCount()));
        productDiscountNum.setText(String.valueOf(shop.getDiscountProductCount()));

        // Highlights the current tab; an unknown type highlights All, matching the default branch
        // of the URL switch.
        btnAll.setSelected(type != 2 && type != 3);
        btnFresh.setSelected(type == 2);
        btnDiscount.setSelected(type == 3);

        // Clearing the accumulator makes the product request start from page 1, so a refresh after
        // an error reloads the current tab from scratch.
        shopDetailModels = null;
        loadShopProductList();

        // The coupon row appears only when the list is non-null and non-empty.
        if(shop.getFetchableCoupons() != null && shop.getFetchableCoupons().size() > 0){
            couponItem.setVisibility(View.VISIBLE);
        }else{
            couponItem.setVisibility(View.GONE);
        }
    }

    //加载商家商品列表
    private void loadShopProductList() {
        String url = null;
        switch (type) {
            case 1: //全部商家商品
                url = "/shop/product/all.json";
                break;
            case 2: //商家新鲜商品
                url = "/shop/product/fresh.json";
                break;
            case 3: //商家特卖商品
                url = "/shop/product/discount.json";
                break;
            default: //全部商家商品
                url = "/shop/product/all.json";
                break;
        }

        if (shopDetailModels == null) {
            page = 1;
        }
        // Captured so onSuccess can drop a response for a tab the user has since left, e.g.
        // all-products data arriving after Fresh was tapped.
        final int requestType = type;
        StringRequest stringRequest = getRequest(url);
        stringRequest.addUrlParam("shopId", shopId);
        stringRequest.addUrlParam("page", String.valueOf(page));
        liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(ProductShopActivity.this) {

            @Override
            public void onStart() {
                if(!isLoadSub){
                    layoutLoadSub.setVisibility(View.VISIBLE);
                    layoutContentSub.setVisibility(View.GONE);
                }else{
                    // During load-more only the button text changes; onEnd restores it.
                    btnLoadMore.setText(R.string.loading_text);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (requestType != type) {
                    return;
                }
                layoutContentSub.setVisibility(View.VISIBLE);
                if(layoutError != null){
                    layoutError.setVisibility(View.GONE);
                }

                Gson gson = new Gson();
                ShopProductModels shopProductModels = gson.fromJson(result, ShopProductModels.class);
                if(shopProductModels != null){
                    // Hides load-more on the last page, e.g. page 3 of 3 hides it and page 2 of 3
                    // shows it; any page that differs from totalPages keeps it visible.
                    if(shopProductModels.getPage() == shopProductModels.getTotalPages()){
                        btnLoadMore.setVisibility(View.GONE); //没有更多数据
                    }else{
                        btnLoadMore.setVisibility(View.VISIBLE); //还有更多数据
                    }

                    // The first page becomes the accumulator; later pages append their products
                    // and record their page number, from which loadMore computes the next page.
                    if (shopDetailModels == null) {
                        shopDetailModels = shopProductModels;
                    } else {
                        shopDetailModels.getProducts().addAll(shopProductModels.getProducts());
                        shopDetailModels.setPage(shopProductModels.getPage());
                    }

                    // The grid gets a new adapter over the whole accumulated list after every
                    // page.
                    setShopProductData(shopDetailModels.getProducts());
                }
                isLoadSub = true;
                if(shopProductModels != null){
                    AuLogUtil.d("result", shopProductModels.toString());
                }
            }

            @Override
            public void onEnd() {
                layoutLoadSub.setVisibility(View.GONE);
                btnLoadMore.setText(R.string.load_more_text);
            }

            @Override
            public void onFailure() {
                // Resetting isLoadSub makes the next attempt show the product spinner again; the
                // shared error layout's refresh reloads the detail, which restarts this list.
                isLoadSub = false;
                layoutContentSub.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(ProductShopActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                isLoadSub = false;
                layoutContentSub.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(ProductShopActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

        }));
    }

    //商家商品
    protected void setShopProductData(List<ProductModel> products) {
        // Stored so the click listener reads the list current at click time.
        productModels = products;
        gridView.setAdapter(new ShopDetailProductListAdapter(this, products));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Posts close_product_detail before starting ProductDetailActivity with the tapped
                // product's id.
                EventBus.getDefault().post(new ActivityEvent("close_product_detail"));

                Intent intent = new Intent(ProductShopActivity.this, ProductDetailActivity.class);
                intent.putExtra("product_id", productModels.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnAll: //全部产品
                // Tapping the tab that is already active sends no request.
                if(type == 1){
                    return;
                }
                // The accumulator and isLoadSub are reset and type is set before the request,
                // because loadShopProductList picks its URL from type and resets page when the
                // accumulator is null.
                shopDetailModels = null;
                isLoadSub = false;
                type = 1;
                loadShopProductList();

                btnAll.setSelected(true);
                btnFresh.setSelected(false);
                btnDiscount.setSelected(false);
                break;
            case R.id.btnFresh: //新鲜产品
                if(type == 2){
                    return;
                }
                shopDetailModels = null;
                isLoadSub = false;
                type = 2;
                loadShopProductList();

                btnAll.setSelected(false);
                btnFresh.setSelected(true);
                btnDiscount.setSelected(false);
                break;
            case R.id.btnDiscount: //特卖产品
                if(type == 3){
                    return;
                }
                shopDetailModels = null;
                isLoadSub = false;
                type = 3;
                loadShopProductList();

                btnAll.setSelected(false);
                btnFresh.setSelected(false);
                btnDiscount.setSelected(true);
                break;
            case R.id.btnRefresh: //刷新
                // Reloads the detail, and its success handler then reloads the current tab from
                // page 1.
                loadShopDetail();
                break;
        }
    }

    //关注或者取消关注
    public void showFollow(View view){
        // The button's selected state stands for following; it is set from isMemberFollowFlag and
        // after each follow or unfollow response.
        if(btnFollow.isSelected()){
            loadFollowShopRemove(shopId);
        }else{
            loadFollowShop(shopId);
        }
    }

    //优惠券显示
    public void showCoupon(View view){
        showCouponList();
    }

    private void showCouponList(){
        View contentView = LayoutInflater.from(this).inflate(R.layout.shop_detail_coupon_list_layout, null);
        ListView listView = (ListView)contentView.findViewById(R.id.listView);
        // Reads coupons from shopModel, which setShopDetailData assigns, so this depends on a
        // loaded detail.
        ShopDetailCouponListAdapter couponListAdapter = new ShopDetailCouponListAdapter(this, shopModel.getFetchableCoupons());
        listView.setAdapter(couponListAdapter);
        AuDialogUtil.showDialog(contentView, android.view.Gravity.CENTER, R.style.CarDialogTheme);
    }

    //领取优惠券
    public void loadGetCoupon(String couponId){
        // Sends the coupon id to the fetch endpoint; only onError affects the UI, with a
        // network-error toast, and success leaves the views unchanged.
        StringRequest stringRequest = getRequest("/coupon/fetch.json");
        stringRequest.addUrlParam("couponId", couponId);
        liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(ProductShopActivity.this) {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onError() {
                AuToastUtil.showToast(ProductShopActivity.this, R.string.net_error_text);
            }
        }));
    }

    //关注店铺
    private void loadFollowShop(String shopId) {
        // Follows the shop; on success the count comes from the response and the button becomes
        // selected.
        StringRequest stringRequest = getRequest("/shop/follow.json");
        stringRequest.addUrlParam("shopId", shopId);
        liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(ProductShopActivity.this) {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                FollowModel followModel = gson.fromJson(result, FollowModel.class);
                // The toast and the selected state are applied even when the parsed model is null,
                // which leaves the old count displayed.
                if(followModel != null){
                    followCount.setText(String.valueOf(followModel.getFollowCount()));
                }
                AuToastUtil.showToast(ProductShopActivity.this, R.string.follow_success_text);
                btnFollow.setSelected(true);
            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onError() {
                AuToastUtil.showToast(ProductShopActivity.this, R.string.net_error_text);
            }
        }));
    }

    //取消关注店铺
    private void loadFollowShopRemove(String shopId) {
        // Mirrors loadFollowShop, but on success shows the cancel toast and clears the button's
        // selected state.
        StringRequest stringRequest = getRequest("/shop/follow/remove");
        stringRequest.addUrlParam("shopId", shopId);
        liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(ProductShopActivity.this) {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                FollowModel followModel = gson.fromJson(result, FollowModel.class);
                if(followModel != null){
                    followCount.setText(String.valueOf(followModel.getFollowCount()));
                }
                AuToastUtil.showToast(ProductShopActivity.this, R.string.cancel_success_text);
                btnFollow.setSelected(false);
            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onError() {
                AuToastUtil.showToast(ProductShopActivity.this, R.string.net_error_text);
            }
        }));
    }

    //加载更多
    public void loadMore(View view){
        // Does nothing until a page has arrived; otherwise requests the page after the last one
        // received, e.g. 3 after 2, and isLoadSub stays true so only the button text changes.
        if(shopDetailModels != null){
            page = shopDetailModels.getPage() + 1;
            loadShopProductList();
        }
    }

}
