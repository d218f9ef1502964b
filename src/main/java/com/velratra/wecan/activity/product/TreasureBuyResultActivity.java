/*
 * Shows the outcome of a treasure payment from a TreasureBuyResultModel and a PayModel passed in
 * by TreasureBuyActivity. The state string picks which of the success, processing or failure
 * panels is visible, and a success also fills the list and summary text from the paid data. The
 * refresh button re-fetches the result from the server by the pay model's code and redraws through
 * the same path. The continue and record buttons post "close_product_detail" and "close_buy" on
 * the default EventBus before opening the next screen, so earlier screens subscribed to those
 * events close themselves.
 */
package com.velratra.wecan.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuToastUtil;
import com.velratra.view.app.ExpandListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.activity.user.treasure.TreasureRecordActivity;
import com.velratra.wecan.adapter.ProductTreasureBuyResultAdapter;
import com.velratra.wecan.bean.ActivityEvent;
import com.velratra.wecan.bean.model.PayModel;
import com.velratra.wecan.bean.model.TreasureBuyResultDataModel;
import com.velratra.wecan.bean.model.TreasureBuyResultModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import org.greenrobot.eventbus.EventBus;

public class TreasureBuyResultActivity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * Intent key for the PayModel; its code is what the refresh request sends.
     */
    public static final String RESULT_DATA = "result_data";
    /**
     * Intent key for the initial result; when it is absent, no panel is changed until a refresh
     * succeeds.
     */
    public static final String TRANS_RESULT_DATA = "trans_result_data";

    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;
    @AuIocView(id = R.id.baseContent)
    private FrameLayout layoutContent;
    private View layoutError;

    @AuIocView(id = R.id.dataLoadLayout)
    FrameLayout dataLoadLayout;

    private PayModel payModel;
    private TreasureBuyResultModel treasureBuyResultModel;

    @AuIocView(id = R.id.listView)
    private ExpandListView listView;

    @AuIocView(id = R.id.successItem)
    private LinearLayout successItem;

    @AuIocView(id = R.id.failureItem)
    private LinearLayout failureItem;

    @AuIocView(id = R.id.processingItem)
    private LinearLayout processingItem;

    @AuIocView(id = R.id.gotoGoOn)
    TextView gotoGoOn;
    @AuIocView(id = R.id.gotoTreasureRecord)
    TextView gotoTreasureRecord;

    @AuIocView(id = R.id.gotoBack)
    TextView gotoBack;
    @AuIocView(id = R.id.gotoRefresh)
    TextView gotoRefresh;
    @AuIocView(id = R.id.content)
    TextView content;

    private TextView btnRefresh;

    ProductTreasureBuyResultAdapter adapter;

    private boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payModel = (PayModel) getIntent().getSerializableExtra(RESULT_DATA);
        treasureBuyResultModel = (TreasureBuyResultModel) getIntent().getSerializableExtra(TRANS_RESULT_DATA);
        setAbContentView(R.layout.product_treasure_result_layout);
        setTitle(R.string.pay_result_text);
        initView();
        // Without an initial result, the three panels keep the visibility set in the layout.
        if (treasureBuyResultModel != null) {
            setTransData(treasureBuyResultModel);
        }
    }

    private void initView() {
        gotoGoOn.setOnClickListener(this);
        gotoTreasureRecord.setOnClickListener(this);
        gotoBack.setOnClickListener(this);
        gotoRefresh.setOnClickListener(this);
        adapter = new ProductTreasureBuyResultAdapter(this, null);
        listView.setAdapter(adapter);
    }

    /**
     * Acts only when the model and its buys list are both non-null; otherwise the text and list
     * are left as they were. For example, 3 buys with a total count of 10 format
     * success_prompt_sub_text with 3 and 10.
     */
    private void setData(TreasureBuyResultDataModel treasureBuyResultDataModel) {
        if (treasureBuyResultDataModel != null && treasureBuyResultDataModel.getBuys() != null) {
            content.setText(getString(R.string.success_prompt_sub_text, treasureBuyResultDataModel.getBuys().size(), treasureBuyResultDataModel.getTotalCount()));
            adapter.setIssueModels(treasureBuyResultDataModel.getBuys());
        }
    }

    /**
     * Reads the code from the payModel taken from the intent in onCreate.
     */
    private void loadResult() {
        StringRequest stringRequest = getRequest("/trans/result.json");
        stringRequest.addUrlParam("code", payModel.getCode());
        liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String result) {
                // Content is shown, and the error view is hidden if it was ever inflated. The
                // reply is then parsed and redrawn even if it is null, in which case setTransData
                // changes nothing.
                layoutContent.setVisibility(View.VISIBLE);
                if (layoutError != null) {
                    layoutError.setVisibility(View.GONE);
                }
                TreasureBuyResultModel transResultModel = new Gson().fromJson(result, TreasureBuyResultModel.class);
                setTransData(transResultModel);
                isLoad = true;
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
                AuToastUtil.showToast(TreasureBuyResultActivity.this, R.string.net_error_text);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(TreasureBuyResultActivity.this, R.string.net_error_text);
            }
        }));
    }

    /**
     * Maps the state to panels: "success" shows the success panel and fills its data, "new" or
     * "processing" shows the processing panel, and "failure" shows the failure panel. Any other
     * state, or a null model, leaves all three as they were.
     */
    private void setTransData(TreasureBuyResultModel transResultModel) {
        if (transResultModel != null) {
            if ("success".equals(transResultModel.getState())) {
                successItem.setVisibility(View.VISIBLE);
                failureItem.setVisibility(View.GONE);
                processingItem.setVisibility(View.GONE);
                setData(transResultModel.getPaySuccessData());
            } else if ("new".equals(transResultModel.getState()) || "processing".equals(transResultModel.getState())) {
                successItem.setVisibility(View.GONE);
                failureItem.setVisibility(View.GONE);
                processingItem.setVisibility(View.VISIBLE);
            } else if ("failure".equals(transResultModel.getState())) {
                successItem.setVisibility(View.GONE);
                failureItem.setVisibility(View.VISIBLE);
                processingItem.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gotoGoOn:
                // Both events are posted before the next screen starts; TreasureBuyActivity
                // finishes on "close_buy".
                EventBus.getDefault().post(new ActivityEvent("close_product_detail"));
                EventBus.getDefault().post(new ActivityEvent("close_buy"));
                startActivity(new Intent(TreasureBuyResultActivity.this, TreasureListActivity.class));
                finish();
                break;
            case R.id.gotoTreasureRecord:
                EventBus.getDefault().post(new ActivityEvent("close_product_detail"));
                EventBus.getDefault().post(new ActivityEvent("close_buy"));
                startActivity(new Intent(TreasureBuyResultActivity.this, TreasureRecordActivity.class));
                finish();
                break;
            // Finishes only this screen and posts no events, so TreasureBuyActivity reappears if
            // it is still open.
            case R.id.gotoBack:
                finish();
                break;
            case R.id.gotoRefresh:
                // Each press starts a new request.
                loadResult();
                break;
        }
    }
}
