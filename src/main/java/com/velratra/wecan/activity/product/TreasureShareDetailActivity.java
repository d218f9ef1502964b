/*
 * Shows one share in full. The share id from the intent is sent to the detail endpoint, and the
 * response fills a header of member, issue and text fields. Below that header is a list whose
 * adapter holds the share's image paths. initView builds the header in onCreate before any
 * request, so the text views exist when setDetailData writes to them. Pull-to-refresh fetches the
 * same record again, and load-more stays disabled.
 */
package com.velratra.wecan.activity.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.view.app.CircularImageView;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.ProductTreasureShareDetailItemAdapter;
import com.velratra.wecan.bean.model.TreasureShareDetailModel;
import com.velratra.wecan.bean.model.TreasureShareDetailResponseModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.LoadImageUtil;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

public class TreasureShareDetailActivity extends TitleBaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * Intent key for the share id; TreasureShareActivity puts the id under the same string.
     */
    public static final String SHARE_DATA = "share_data";

    @AuIocView(id = R.id.listView)
    private XListView listView;

    private ProductTreasureShareDetailItemAdapter adapter;

    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;

    @AuIocView(id = R.id.baseContent)
    private LinearLayout layoutContent;

    private View layoutError;

    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;

    private TextView btnRefresh;

    /**
     * False until a request succeeds, and only then does onStart stop covering the content with
     * the loading panel. A failure resets it.
     */
    private boolean isLoad = false;

    /**
     * Null when the intent carries no id; in that case onCreate makes no request.
     */
    private String shareId;

    /**
     * Header row inflated from its own layout. The views below are looked up in it once and reused
     * on every refresh.
     */
    private View topView;

    private CircularImageView memberHeadImgUrl;

    private TextView memberNickName;

    private TextView createTime;

    private TextView productName;

    private TextView num;

    private TextView winBuyCount;

    private TextView winCode;

    private TextView openTime;

    private TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareId = getIntent().getStringExtra(SHARE_DATA);
        setAbContentView(R.layout.product_treasure_share_detail_layout);
        setTitle(R.string.share_detail_text);
        initView();
        if (shareId != null) {
            loadTreasureShareDetail();
        }
    }

    private void initView() {
        // Inflated without a parent because the list takes it as a header view.
        topView = LayoutInflater.from(this).inflate(R.layout.product_treasure_share_detail_top_layout, null);
        memberHeadImgUrl = (CircularImageView) topView.findViewById(R.id.memberHeadImgUrl);
        memberNickName = (TextView) topView.findViewById(R.id.memberNickName);
        createTime = (TextView) topView.findViewById(R.id.createTime);
        productName = (TextView) topView.findViewById(R.id.productName);
        num = (TextView) topView.findViewById(R.id.num);
        winBuyCount = (TextView) topView.findViewById(R.id.winBuyCount);
        winCode = (TextView) topView.findViewById(R.id.winCode);
        openTime = (TextView) topView.findViewById(R.id.openTime);
        content = (TextView) topView.findViewById(R.id.content);
        listView.setXListViewListener(this);
        // Starts with no image paths; setDetailData supplies them.
        adapter = new ProductTreasureShareDetailItemAdapter(this, null);
        // The header is added before setAdapter, the order that older ListView versions require.
        listView.addHeaderView(topView);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more stays off, since the request returns a single share.
        listView.setPullLoadEnable(false);
    }

    private void loadTreasureShareDetail() {
        StringRequest stringRequest = getRequest("/api/luck_buy/share/detail.json");
        stringRequest.addUrlParam("shareId", shareId);
        liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(this) {
                    @Override
                    public void onStart() {
                        if (!isLoad) {
                            layoutLoad.setVisibility(View.VISIBLE);
                            layoutContent.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        layoutContent.setVisibility(View.VISIBLE);
                        if (layoutError != null) {
                            layoutError.setVisibility(View.GONE);
                        }
                        TreasureShareDetailResponseModel response = new Gson().fromJson(result, TreasureShareDetailResponseModel.class);
                        if (response != null) {
                            // The parsed share replaces the header fields and the image list; a
                            // null parse result leaves the previous content in place.
                            setDetailData(response.getShare());
                        }
                        isLoad = true;
                        AuLogUtil.d("result", String.valueOf(response));
                    }

                    @Override
                    public void onEnd() {
                        layoutLoad.setVisibility(View.GONE);
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }

                    @Override
                    public void onFailure() {
                        isLoad = false;
                        layoutContent.setVisibility(View.GONE);
                        // A ViewStub can be inflated only once, so later failures only show the
                        // view kept from the first inflation.
                        if (layoutError == null) {
                            layoutError = viewStub.inflate();
                            btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                            btnRefresh.setOnClickListener(TreasureShareDetailActivity.this);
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
                            btnRefresh.setOnClickListener(TreasureShareDetailActivity.this);
                        } else {
                            layoutError.setVisibility(View.VISIBLE);
                        }
                    }
                }
        ));
    }

    private void setDetailData(TreasureShareDetailModel model) {
        adapter.setPaths(model.getImgUrls());
        // The avatar is requested only for a non-empty URL; otherwise the view keeps whatever
        // image it had.
        if (!AuStrUtil.isEmpty(model.getMemberHeadImgUrl())) {
            LoadImageUtil.getInstance(this).loadImage(model.getMemberHeadImgUrl(), memberHeadImgUrl);
        }
        memberNickName.setText(model.getMemberNickName());
        createTime.setText(model.getCreateTime());
        // Issue fields are filled only when the share carries an issue; without one they keep
        // their previous text.
        if (model.getIssue() != null) {
            productName.setText(model.getIssue().getProductName());
            num.setText(model.getIssue().getNum());
            // Converted to text because TextView.setText with an int treats the value as a string
            // resource id.
            winBuyCount.setText(String.valueOf(model.getIssue().getWinBuyCount()));
            winCode.setText(model.getIssue().getWinCode());
            openTime.setText(model.getIssue().getOpenTime());
        }
        content.setText(model.getContent());
    }

    @Override
    public void onRefresh() {
        // After a first success isLoad is true, so the header and images stay visible while the
        // record is fetched again.
        loadTreasureShareDetail();
    }

    /**
     * Left empty because initView disables load-more.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRefresh) {
            loadTreasureShareDetail();
        }
    }
}
