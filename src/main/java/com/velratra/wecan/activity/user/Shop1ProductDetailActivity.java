/*
 * Displays one redeemable product that arrives as JSON and runs the redemption flow for it.
 * onCreate parses the product, configures the WebView, fills the header views, points the WebView
 * at the server's detail page, and then fetches the user's address list in the background. A tap
 * on the redeem button goes through selectAddress, which shows either an address popup or a prompt
 * to add an address. Once buyAddressModel has been set through its setter, confirmExchange asks
 * the user to confirm and submitExchange posts the order. The steps share three fields:
 * productModel, addressModels and buyAddressModel.
 */
package com.velratra.wecan.activity.user;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.BaseActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.address.AddAddressActivity;
import com.velratra.wecan.bean.ActivityEvent;
import com.velratra.wecan.bean.model.AddressModel;
import com.velratra.wecan.bean.model.AddressModels;
import com.velratra.wecan.bean.model.RobotProductModel;
import com.velratra.wecan.fragment.ProductDetailFragment;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.LoadImageUtil;
import com.velratra.wecan.view.AddressSelectPopu;
import com.velratra.wecan.view.slidedetails.ISlideCallback;
import com.velratra.wecan.view.slidedetails.SlideDetailsLayout;
import com.google.gson.Gson;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class Shop1ProductDetailActivity extends BaseActivity implements View.OnClickListener, ISlideCallback {

    /**
     * Intent extra key. Its value must be a JSON string that Gson can map onto RobotProductModel,
     * because onCreate parses it before anything else runs.
     */
    public static final String PRODUCT_DATA = "product_data";
    private RobotProductModel productModel;
    @AuIocView(id = R.id.baseContent)
    private FrameLayout baseContent;
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;
    @AuIocView(id = R.id.dataLoadLayout)
    FrameLayout dataLoadLayout;
    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;
    @AuIocView(id = R.id.slideDetails)
    SlideDetailsLayout slideDetails;
    @AuIocView(id = R.id.detailsFront)
    ScrollView detailsFront;

    private boolean isLoad = true;
    @AuIocView(id = R.id.detailsBehind)
    LinearLayout detailBehind;

    private ProductDetailFragment detailFragment;
    @AuIocView(id = R.id.pic)
    ImageView pic;
    @AuIocView(id = R.id.name)
    TextView name;
    @AuIocView(id = R.id.brief)
    TextView brief;
    @AuIocView(id = R.id.num1)
    TextView num1;
    @AuIocView(id = R.id.num2)
    TextView num2;
    @AuIocView(id = R.id.num3)
    TextView num3;
    @AuIocView(id = R.id.shelveFlag)
    TextView shelveFlag;
    /**
     * The click value names the public quickPay(View) method further down, which starts address
     * selection.
     */
    @AuIocView(id = R.id.gotoQuickPay, click = "quickPay")
    TextView quickPay;
    @AuIocView(id = R.id.price)
    TextView price;
    @AuIocView(id = R.id.webView)
    private WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.shop1_product_detail_layout);
        String productJson = getIntent().getStringExtra(PRODUCT_DATA);
        // productModel is set once here and read by every later step, so it must exist before
        // initView and the loads below run.
        productModel = new Gson().fromJson(productJson,RobotProductModel.class);
        // initView runs first so the WebViewClient is installed before setProductDetaiData calls
        // webView.loadUrl. Links on the detail page are then routed through
        // shouldOverrideUrlLoading.
        initView();
        loadProductDetail();
        // Because the addresses are fetched up front, a later tap on the redeem button usually
        // finds addressModels already filled.
        loadAddressList();
    }
    @AuIocView(click = "back", id = R.id.btnBack)
    ImageView btnBack;
    private void initView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);

        //缩放操作
        try {
            webSettings.setDisplayZoomControls(false);
        } catch (Exception e) {
        }
        webSettings.setSupportZoom(true);
        //隐藏滚动条
        webView.setScrollContainer(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        //支持网页弹窗
        webSettings.setSupportMultipleWindows(true);
        //启用HTML5 缓存支持
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //设置定位权限
        webSettings.setGeolocationEnabled(true);

        //缓存设置
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This always returns true, so the WebView never navigates on its own. tel, weixin
                // and alipays links go to whatever app handles ACTION_VIEW; for example, tel:123
                // opens a dialer. Every other URL is loaded explicitly into the same WebView.
                if (url.startsWith("tel:") || url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // If no app is installed for the scheme, the failure is only logged and
                        // the page stays where it is.
                        AuLogUtil.e("", e);
                    }
                }else {
                    view.loadUrl(url);
                    Log.e("paypal_com","load:"+url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书无效时不加载页面
                handler.cancel();
            }
        });

        btnBack.setClickable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEventMainThread(ActivityEvent event){
        if(event !=null && event.getEventType().equals("close_product_detail")){
            finish();
        }
    }

    public void loadProductDetail(){
        // Without a product id nothing is filled and the WebView is never loaded, so the screen
        // keeps the layout's default content.
        if(AuStrUtil.isEmpty(productModel.getId())){
            return;
        }
        setProductDetaiData(productModel);
    }
    protected void setProductDetaiData(RobotProductModel model){
        // The large picture is preferred; the thumbnail is used only when pic is empty.
        LoadImageUtil.getInstance(activity).loadImage(AuStrUtil.isEmpty(productModel.getPic())?productModel.getThumb():productModel.getPic(),pic);
        name.setText(productModel.getTitle());
        brief.setText(productModel.getDesc());
        // has, xiangou and stock are shown as raw strings and then parsed below. Each must hold a
        // plain integer, or Integer.valueOf throws NumberFormatException.
        num1.setText(productModel.getHas());
        num2.setText(productModel.getXiangou());
        num3.setText(productModel.getStock());
        int has = Integer.valueOf(productModel.getHas());
        int xiangou = Integer.valueOf(productModel.getXiangou());
        int stock = Integer.valueOf(productModel.getStock());
        // Redemption is offered only while the held count is under the limit and stock remains.
        // For example, has=1, xiangou=3, stock=5 shows the button. With has=3, xiangou=3, stock=0
        // both checks below match, and the stock message wins because it is set last.
        if(has<xiangou && stock>0){
            quickPay.setVisibility(View.VISIBLE);
            shelveFlag.setVisibility(View.GONE);
        }else{
            if(has>=xiangou){
                shelveFlag.setText("已达到兑换上限");
            }
            if(stock<=0){
                shelveFlag.setText("库存不足");
            }
            shelveFlag.setVisibility(View.VISIBLE);
            quickPay.setVisibility(View.GONE);
        }
        // baseUrl comes from BaseActivity; the detail page is addressed only by the product id.
        webView.loadUrl(baseUrl + "/index/app/dhproduct_detail.html?id=" + productModel.getId());
    }

    private TextView btnRefresh;
    private View layoutError;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRefresh:
                loadProductDetail();
                break;
        }
    }
    private AddressModels addressModels;
    private void loadAddressList(){
        // On success the whole address list is replaced. On failure addressModels keeps its old
        // value, so selectAddress will retry the fetch while it is still null.
        StringRequest req = getRequest("/index/address/get_list.html");
        liteHttp.executeAsync(req.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onSuccess(String data) {
                addressModels = new Gson().fromJson(data, AddressModels.class);
            }
        }));
    }

    public void quickPay(View view){
        selectAddress();
    }
    /**
     * If the list has not arrived yet, this starts a fetch and returns without showing anything,
     * so the user must tap again once the fetch completes.
     */
    public void selectAddress(){
        if(this.addressModels==null){
            loadAddressList();
            return;
        }
        if(addressModels.getAddresses()!=null && addressModels.getAddresses().size()>0){
            XPopup.Builder popup = new XPopup.Builder(activity);
            AddressSelectPopu addressPopup = new AddressSelectPopu(this,R.layout.shop1_product_select_address_popu_layout,addressModels.getAddresses(),baseContent.getMeasuredHeight()/2);
            popup.asCustom(addressPopup).show();
        }else{
            XPopup.Builder popup = new XPopup.Builder(activity);
            popup.asConfirm("提示", "您还未添加收货地址，前去添加", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Clearing the cached list makes the next selectAddress refetch it, so an
                    // address added on the next screen will appear.
                    addressModels = null;
                    activity.gotoActivity(AddAddressActivity.class);
                }
            }).show();
        }
    }
    private AddressModel buyAddressModel;
    /**
     * Without a chosen address this falls back to address selection. With one, it asks for
     * confirmation before anything is sent.
     */
    public void confirmExchange(){
        if(buyAddressModel==null){
            selectAddress();
        }else{
            String confirmMessage = "您确认兑换 "+productModel.getTitle()+"?<br>";
            // Address parts are joined with no separators, and empty ones are skipped: province A,
            // empty city, county C and location D give ACD. The <br> becomes a line break because
            // the text passes through Html.fromHtml.
            confirmMessage += "收货地址:"+buyAddressModel.getProvinceName();
            if(!AuStrUtil.isEmpty(buyAddressModel.getCityName())){
                confirmMessage += buyAddressModel.getCityName();
            }
            if(!AuStrUtil.isEmpty(buyAddressModel.getCountyName())){
                confirmMessage += buyAddressModel.getCountyName();
            }
            if(!AuStrUtil.isEmpty(buyAddressModel.getLocation())){
                confirmMessage += buyAddressModel.getLocation();
            }
            XPopup.Builder popup = new XPopup.Builder(activity);
            popup.asConfirm("提示", Html.fromHtml(confirmMessage), new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    submitExchange();
                }
            }).show();
        }
    }
    /**
     * Runs only after the user confirms, with buyAddressModel and productModel both set. It posts
     * the address id and the product id as a URL-encoded form.
     */
    public void submitExchange(){
        StringRequest req = activity.getRequest("/index/app/dh_product.html");
        LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new NameValuePair("addressId", buyAddressModel.getId()));
        list.add(new NameValuePair("id", productModel.getId()));
        req.setHttpBody(new UrlEncodedFormBody(list));
        // The loading view is shown when the request starts and dismissed in onEnd.
        activity.liteHttp.executeAsync(req.setHttpListener(new ApiResponseListener(activity) {
            @Override
            public void onStart() {
                loadView.show();
            }
            @Override
            public void onSuccess(String data) {
                try {
                    // The server's info text is shown and the user is moved to the exchange order
                    // list. An empty body does neither, and a body that is not JSON or lacks info
                    // is only logged.
                    if (!AuStrUtil.isEmpty(data)) {
                        JSONObject object = new JSONObject(data);
                        AuToastUtil.showToast(activity,object.getString("info"));
                        activity.gotoActivity(DhorderListActivity.class);
                    }
                } catch (Exception e) {
                    AuLogUtil.e("", e);
                }
            }

            @Override
            public void onEnd() {
                loadView.smartDismiss();
            }
            @Override
            public void onError() {
                AuToastUtil.showToast(activity, R.string.net_error_text);
            }
        }));
    }
    @Override
    public void back(View view) {
        finish();
    }
    public AddressModel getBuyAddressModel() {
        return buyAddressModel;
    }
    /**
     * Within this class, this setter is the only place buyAddressModel becomes non-null, which
     * confirmExchange and submitExchange depend on.
     */
    public void setBuyAddressModel(AddressModel buyAddressModel) {
        this.buyAddressModel = buyAddressModel;
    }

    @Override
    public void openDetails(boolean isSmooth) {
        slideDetails.smoothOpen(isSmooth);
    }

    @Override
    public void closeDetails(boolean isSmooth) {
        slideDetails.smoothClose(isSmooth);
    }
}
