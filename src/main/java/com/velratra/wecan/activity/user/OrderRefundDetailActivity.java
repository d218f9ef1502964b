/*
 * Shows one refund or return request. The id arrives as a string extra under ORDER_DATA, and if it
 * is present a single request to the detail endpoint fills the screen. The listener switches among
 * three areas: a loading panel, the content panel, and an error layout inflated lazily from a
 * ViewStub. isLoad decides whether a new request hides the content behind the loading panel.
 * setDetailData then writes the parsed model into the views, showing the accept, refund and reject
 * rows only when their flags are set.
 */
package com.velratra.wecan.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.bean.model.OrderRefundDetailModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.LoadImageUtil;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

/**
 * ClassName: OrderRefundDetailActivity </br>
 * Description:退款退货详情  </br>
 */
public class OrderRefundDetailActivity extends TitleBaseActivity implements View.OnClickListener {
    public static final String ORDER_DATA = "order_data";
    /**
     * Request id sent as returnId; an empty or missing value means no request is made.
     */
    private String returnId;

    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;
    @AuIocView(id = R.id.baseContent)
    private LinearLayout layoutContent;
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;
    /**
     * Null until the first failure inflates the stub; later failures only make it visible again.
     */
    private View layoutError;
    private TextView btnRefresh;

    @AuIocView(id = R.id.orderCode)
    private TextView orderCode;
    @AuIocView(id = R.id.stateName)
    private TextView stateName;
    @AuIocView(id = R.id.productPic)
    private ImageView productPic;
    @AuIocView(id = R.id.productName)
    private TextView productName;
    @AuIocView(id = R.id.productQuantity)
    private TextView productQuantity;
    @AuIocView(id = R.id.productPrice)
    private TextView productPrice;
    @AuIocView(id = R.id.applyTime)
    private TextView applyTime;
    @AuIocView(id = R.id.sellerReceiptTime)
    private TextView sellerReceiptTime;
    @AuIocView(id = R.id.rejectTime)
    private TextView rejectTime;
    @AuIocView(id = R.id.rejectReason)
    private TextView rejectReason;
    @AuIocView(id = R.id.refundTime)
    private TextView refundTime;

    /**
     * Becomes true after a successful load, so a later reload keeps the current content visible
     * instead of showing the loading panel.
     */
    private boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        returnId = getIntent().getStringExtra(ORDER_DATA);
        setAbContentView(R.layout.user_order_refund_detail_layout);
        setTitle(R.string.refund_detail_text);
        if(!AuStrUtil.isEmpty(returnId))
            loadOrderRefundDetail();
    }

    /**
     * 加载订单退款退货详情
     */
    private void loadOrderRefundDetail(){
        StringRequest request = getRequest("/product/return/detail.json");
        request.addUrlParam("returnId",returnId);
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this){
            @Override
            public void onStart() {
                if(!isLoad){
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess( String result ) {
                // Content is shown even when the body parses to null; in that case the views keep
                // their layout defaults.
                layoutContent.setVisibility(View.VISIBLE);
                if (layoutError != null)
                    layoutError.setVisibility(View.GONE);
                OrderRefundDetailModel model = new Gson().fromJson(result , OrderRefundDetailModel.class);
                if (model != null)
                    setDetailData(model);
                isLoad = true;
                AuLogUtil.d("result",String.valueOf(model));
            }

            @Override
            public void onEnd() {
                // Runs after success or failure, so the loading panel is hidden at the end of
                // every request.
                layoutLoad.setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                // A ViewStub can be inflated only once. The first failure inflates it and wires
                // the refresh button to this activity, and later failures reuse the inflated
                // layout.
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(OrderRefundDetailActivity.this);
                } else
                    layoutError.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(OrderRefundDetailActivity.this);
                } else
                    layoutError.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * Each time line is its label string plus the raw server value. The accept time, the refund
     * time, and the reject time with its reason appear only when isAcceptFlag, isRefundFlag or
     * isRejectFlag is true. Otherwise they are hidden, so a repeated fill shows no stale rows.
     */
    protected void setDetailData(OrderRefundDetailModel model) {
        orderCode.setText(getString(R.string.refund_code_sub_text,model.getCode()));
        stateName.setText(model.getStateName());
        if(!AuStrUtil.isEmpty(model.getProductGridImgUrl()))
            LoadImageUtil.getInstance(this).loadImage(model.getProductGridImgUrl(),productPic);
        productName.setText(model.getProductName());
        // Quantity and amount go through format strings, and the amount is first formatted by the
        // price string.
        productQuantity.setText(getString(R.string.quantity_sub_text,model.getQuantity()));
        productPrice.setText(getString(R.string.amount_sub_text,getString(R.string.price_text,model.getAmount())));
        applyTime.setText(getString(R.string.apply_time_sub_text) + model.getApplyTime());
        if(model.isAcceptFlag()){
            sellerReceiptTime.setVisibility(View.VISIBLE);
            sellerReceiptTime.setText(getString(R.string.seller_receipt_time_sub_text) + model.getAcceptTime());
        }else
            sellerReceiptTime.setVisibility(View.GONE);
        if(model.isRefundFlag()){
            refundTime.setVisibility(View.VISIBLE);
            refundTime.setText(getString(R.string.refund_time_sub_text) + model.getRefundTime());
        }else
            refundTime.setVisibility(View.GONE);
        if(model.isRejectFlag()){
            rejectTime.setVisibility(View.VISIBLE);
            rejectReason.setVisibility(View.VISIBLE);
            rejectTime.setText(getString(R.string.reject_time_sub_text) + model.getRejectTime());
            rejectReason.setText(getString(R.string.reject_reason_sub_text) + model.getRejectReason());
        }else{
            rejectTime.setVisibility(View.GONE);
            rejectReason.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick( View view ) {
        view.getId();
    }
}
