/*
 * Shows the order confirmation for a treasure purchase built from a TreasureBuyModel passed in the
 * intent, then drives a chain of server calls. Toggling the gold option re-posts the items to the
 * prepare endpoint and redraws the totals from the reply. The submit button posts to the submit
 * endpoint, the returned order ids go to the pay endpoint, and the pay code is then used to fetch
 * the transaction result and open TreasureBuyResultActivity. requestTreasureBuyModel holds the
 * state every request is built from, and each successful prepare replaces it. The screen finishes
 * itself when a "close_buy" event is posted on the default EventBus, which the result screen does.
 */
package com.velratra.wecan.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuToastUtil;
import com.velratra.view.app.ExpandListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.ProductTreasureBuyAdapter;
import com.velratra.wecan.bean.ActivityEvent;
import com.velratra.wecan.bean.model.OrderSubmitModel;
import com.velratra.wecan.bean.model.PayModel;
import com.velratra.wecan.bean.model.TreasureBuyModel;
import com.velratra.wecan.bean.model.TreasureBuyResultModel;
import com.velratra.wecan.bean.model.TreasureProductBuyModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TreasureBuyActivity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the serializable TreasureBuyModel; when it is absent, setBuyData is
     * never called and the totals and list stay empty.
     */
    public static final String BUY_DATA = "buy_data";

    @AuIocView(id = R.id.listView)
    private ExpandListView listView;
    @AuIocView(id = R.id.dataLoadLayout)
    private FrameLayout dataLoadLayout;

    @AuIocView(id = R.id.actualPay)
    private TextView actualPay;
    @AuIocView(id = R.id.btnSubmit)
    private TextView btnSubmit;

    /**
     * Footer view holding the gold row and the totals, shown under the item rows of the list.
     */
    private View bottomView;

    private TextView usableGoldQuantity;
    private TextView goldCheck;
    private TextView totalPrice;
    private TextView totalDeductAmount;
    private LinearLayout goldItem;

    private ProductTreasureBuyAdapter adapter;

    /**
     * Model that the prepare and submit requests are built from; it starts as the very same object
     * as treasureBuyModel and is replaced by the server reply after each successful prepare.
     */
    private TreasureBuyModel requestTreasureBuyModel;
    private TreasureBuyModel treasureBuyModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        treasureBuyModel = (TreasureBuyModel) getIntent().getSerializableExtra(BUY_DATA);
        // Same reference, not a copy, so setting the gold flag on the request model also changes
        // the model read from the intent.
        requestTreasureBuyModel = treasureBuyModel;
        setAbContentView(R.layout.product_treasure_buy_layout);
        setTitle(R.string.order_confirm_text);
        initView();
        if (treasureBuyModel != null) {
            setBuyData(treasureBuyModel);
        }
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // every ActivityEvent posted on the default bus.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(ActivityEvent activityEvent) {
        if (activityEvent != null) {
            if (activityEvent.getEventType().equals("close_buy")) {
                this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no event is delivered to this activity once
        // it is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        btnSubmit.setOnClickListener(this);
        // Inflated without a parent and attached only through addFooterView below, so its child
        // views are looked up here before it is in the list.
        bottomView = LayoutInflater.from(this).inflate(R.layout.product_treasure_buy_bottom_layout, null);
        usableGoldQuantity = (TextView) bottomView.findViewById(R.id.usableGoldQuantity);
        goldCheck = (TextView) bottomView.findViewById(R.id.goldCheck);
        goldCheck.setOnClickListener(this);
        totalPrice = (TextView) bottomView.findViewById(R.id.totalPrice);
        totalDeductAmount = (TextView) bottomView.findViewById(R.id.totalDeductAmount);
        goldItem = (LinearLayout) bottomView.findViewById(R.id.goldItem);
        // The footer is added before setAdapter, the order that ListView requires on older Android
        // versions.
        listView.addFooterView(bottomView);
        // Starts with no items; setBuyData supplies them from the model.
        adapter = new ProductTreasureBuyAdapter(this, null);
        listView.setAdapter(adapter);
    }

    /**
     * Writes every displayed figure from the given model. The gold row is shown only when the
     * usable gold quantity is above zero: for example, 0 hides it, while 5 shows it with
     * num_usable_text formatted with 5.
     */
    private void setBuyData(TreasureBuyModel treasureBuyModel) {
        if (treasureBuyModel.getUsableGoldQuantity() > 0) {
            goldItem.setVisibility(View.VISIBLE);
        } else {
            goldItem.setVisibility(View.GONE);
        }
        usableGoldQuantity.setText(getString(R.string.num_usable_text, treasureBuyModel.getUsableGoldQuantity()));
        totalPrice.setText(getString(R.string.price_text, treasureBuyModel.getTotalAmount()));
        totalDeductAmount.setText(getString(R.string.price_text, treasureBuyModel.getTotalDeductAmount()));
        // The selected state of goldCheck mirrors the model flag, and onClick reads this state to
        // choose the next flag.
        goldCheck.setSelected(treasureBuyModel.isUseGoldFlag());
        actualPay.setText(getString(R.string.price_text, treasureBuyModel.getTotalPayAmount()));
        adapter.setTreasureProductBuyModels(treasureBuyModel.getItems());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                loadSubmit();
                break;
            case R.id.goldCheck:
                // Sends the inverse of what is shown: if goldCheck is selected, the flag becomes
                // false. The check itself changes only when a prepare reply comes back through
                // setBuyData. If the request fails, the check keeps its old state while the
                // request model keeps the new flag.
                requestTreasureBuyModel.setUseGoldFlag(!goldCheck.isSelected());
                loadPrepare();
                break;
        }
    }

    public void loadPrepare() {
        // Items are sent as indexed parameters. For example, two items give items[0].buyId,
        // items[0].count, items[1].buyId and items[1].count, in list order.
        StringRequest stringRequest = getRequest("/api/luck_buy/order/prepare.json");
        int i = 0;
        for (TreasureProductBuyModel model : requestTreasureBuyModel.getItems()) {
            stringRequest.addUrlParam("items[" + i + "].buyId", model.getBuyId());
            stringRequest.addUrlParam("items[" + i + "].count", String.valueOf(model.getCount()));
            i++;
        }
        stringRequest.addUrlParam("useGoldFlag", String.valueOf(requestTreasureBuyModel.isUseGoldFlag()));
        // The loading overlay is shown in onStart and hidden in onEnd, so it covers the whole
        // request whatever the outcome.
        liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String result) {
                TreasureBuyModel treasureBuyModel = new Gson().fromJson(result, TreasureBuyModel.class);
                if (treasureBuyModel != null) {
                    // The view is redrawn from the reply, and the reply then becomes the request
                    // model, so later toggles and the submit use the server's items, totals and
                    // flag.
                    setBuyData(treasureBuyModel);
                    requestTreasureBuyModel = treasureBuyModel;
                } else {
                    AuToastUtil.showToast(TreasureBuyActivity.this, R.string.prepare_fail_text);
                }
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(TreasureBuyActivity.this, R.string.net_error_text);
            }

            @Override
            public void onFailure() {
                AuToastUtil.showToast(TreasureBuyActivity.this, R.string.net_error_text);
            }
        }));
    }

    private void loadSubmit() {
        StringRequest stringRequest = getRequest("/api/luck_buy/order/submit.json");
        int i = 0;
        for (TreasureProductBuyModel model : requestTreasureBuyModel.getItems()) {
            stringRequest.addUrlParam("items[" + i + "].buyId", model.getBuyId());
            stringRequest.addUrlParam("items[" + i + "].count", String.valueOf(model.getCount()));
            i++;
        }
        // The whole usable gold quantity of the current request model is sent as the amount to
        // use, alongside the flag.
        stringRequest.addUrlParam("useGoldQuantity", String.valueOf(requestTreasureBuyModel.getUsableGoldQuantity()));
        stringRequest.addUrlParam("useGoldFlag", String.valueOf(requestTreasureBuyModel.isUseGoldFlag()));
        liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String result) {
                OrderSubmitModel orderSubmitModel = new Gson().fromJson(result, OrderSubmitModel.class);
                if (orderSubmitModel != null) {
                    // A parsed reply goes straight on to payment; this screen stays open.
                    loadPay(orderSubmitModel);
                } else {
                    AuToastUtil.showToast(TreasureBuyActivity.this, R.string.prepare_fail_text);
                }
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(TreasureBuyActivity.this, R.string.net_error_text);
            }

            @Override
            public void onFailure() {
                AuToastUtil.showToast(TreasureBuyActivity.this, R.string.net_error_text);
            }
        }));
    }

    /**
     * Posts the order type and each order id as orderIds[i]. With a null or empty id list, no
     * request is made and no message is shown.
     */
    private void loadPay(OrderSubmitModel orderSubmitModel) {
        StringRequest stringRequest = getRequest("/trans/pay.json");
        stringRequest.addUrlParam("orderType", orderSubmitModel.getOrderType());
        if (orderSubmitModel.getOrderIds() != null && orderSubmitModel.getOrderIds().size() > 0) {
            for (int i = 0; i < orderSubmitModel.getOrderIds().size(); i++) {
                stringRequest.addUrlParam("orderIds[" + i + "]", orderSubmitModel.getOrderIds().get(i));
            }
        } else {
            // nothing to pay without order ids
            return;
        }
        liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String result) {
                PayModel payModel = new Gson().fromJson(result, PayModel.class);
                // Gson yields null for an empty body, which is the only case that shows the
                // message here; otherwise the transaction's result is fetched by its code.
                if (payModel == null) {
                    AuToastUtil.showToast(TreasureBuyActivity.this, R.string.load_pay_method_text);
                } else {
                    loadResult(payModel);
                }
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(TreasureBuyActivity.this, R.string.net_error_text);
            }

            @Override
            public void onFailure() {
                AuToastUtil.showToast(TreasureBuyActivity.this, R.string.net_error_text);
            }
        }));
    }

    /**
     * Fetches the transaction result by the pay code, then opens the result screen with the result
     * (possibly null) and the pay model. Only a "success" state also finishes this screen, so for
     * any other state, going back returns here.
     */
    private void loadResult(PayModel payModel) {
        StringRequest stringRequest = getRequest("/trans/result.json");
        stringRequest.addUrlParam("code", payModel.getCode());
        liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String result) {
                TreasureBuyResultModel treasureBuyResultModel = new Gson().fromJson(result, TreasureBuyResultModel.class);
                Intent intent = new Intent(TreasureBuyActivity.this, TreasureBuyResultActivity.class);
                intent.putExtra(TreasureBuyResultActivity.TRANS_RESULT_DATA, treasureBuyResultModel);
                // payModel here is the method parameter captured by the anonymous listener.
                intent.putExtra(TreasureBuyResultActivity.RESULT_DATA, payModel);
                startActivity(intent);
                if (treasureBuyResultModel != null && "success".equals(treasureBuyResultModel.getState())) {
                    finish();
                }
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
                AuToastUtil.showToast(TreasureBuyActivity.this, R.string.net_error_text);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(TreasureBuyActivity.this, R.string.net_error_text);
            }
        }));
    }

    public TreasureBuyModel getRequestTreasureBuyModel() {
        return requestTreasureBuyModel;
    }

    public void setRequestTreasureBuyModel(TreasureBuyModel requestTreasureBuyModel) {
        this.requestTreasureBuyModel = requestTreasureBuyModel;
    }
}
