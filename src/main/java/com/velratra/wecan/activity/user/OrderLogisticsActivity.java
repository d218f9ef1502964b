/*
 * Shows delivery tracking for one order: a header with order state, tracking number and carrier
 * above a pull-to-refresh list of tracking lines. The header view is inflated once in initView.
 * Each successful response refills its texts and sets a new list adapter. Resume, pull-to-refresh
 * and the error pane's refresh button all call the same loadLogistics. A loading pane, a content
 * pane and a lazily inflated error pane switch according to the request callbacks, and isLoad
 * keeps the loading pane away after a first success.
 */
package com.velratra.wecan.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.UserOrderLogisticsAdapter;
import com.velratra.wecan.bean.model.OrderDeliveryQueryModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

/**
 * 物流详情
 */

public class OrderLogisticsActivity extends TitleBaseActivity implements
        XListView.IXListViewListener ,View.OnClickListener {

    /**
     * Package-private and injected by view id. This activity is its refresh listener.
     */
    @AuIocView(id = R.id.listView)
    XListView listView;

    /**
     * Header inflated once and kept across reloads. Only its text views are rewritten.
     */
    private View topView;

    private TextView orderStateName;

    private TextView logisticsNo;

    private TextView logisticsCompany;

    /**
     * True after a success and false after a failure or error. onStart reads it to decide whether
     * to cover the content with the loading pane.
     */
    private boolean isLoad = false;

    // 异步加载布局
    @AuIocView(id = R.id.baseContent)
    private LinearLayout layoutContent;

    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;

    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;

    // 错误提示布局
    private View layoutError;

    private TextView btnRefresh;

    public static final String ORDER_ID = "order_id";

    public static final String ORDER_LINE_ID = "order_line_id";

    /**
     * Set from the ORDER_ID extra. While it is empty or null, onResume makes no request.
     */
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra(ORDER_ID);
        setAbContentView(R.layout.user_order_logistics_layout);
        setTitle(R.string.logistices_detail_text);
        initView();
    }

    private void initView(){
        // init listView
        listView.setXListViewListener(this);
        // Load-more is off and refresh is on, because one response carries the whole tracking list
        // and there are no further pages.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        // Inflated with no parent, because the list attaches it itself through addHeaderView.
        topView = getLayoutInflater().inflate(R.layout.user_order_logistics_top_layout, null);
        orderStateName = (TextView) topView.findViewById(R.id.orderStateName);

        logisticsNo = (TextView) topView.findViewById(R.id.logisticsNo);

        logisticsCompany = (TextView) topView.findViewById(R.id.logisticsCompany);

        // The header is attached here, before any adapter exists, and it stays at the top through
        // each later adapter swap.
        listView.addHeaderView(topView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to the screen refreshes the tracking data.
        if (!AuStrUtil.isEmpty(orderId))
            loadLogistics();
    }

    private void loadLogistics(){
        StringRequest request = getRequest("/product/order/delivery/query.json");
        request.addUrlParam("orderId", orderId);
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this){

            @Override
            public void onStart() {
                // Only the first load, or a load after an error, hides the content behind the
                // loading pane. Pull-to-refresh keeps the list visible.
                if (!isLoad){
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String result) {
                // Showing content also hides any earlier error pane, if one was ever inflated.
                layoutContent.setVisibility(View.VISIBLE);
                if (layoutError != null)
                    layoutError.setVisibility(View.GONE);
                // A null parse result leaves the header and rows as they were, but the load still
                // counts as successful.
                OrderDeliveryQueryModel queryModel = new Gson().fromJson(result, OrderDeliveryQueryModel.class);
                if (queryModel != null){
                    setLogisticsDetailData(queryModel);
                }
                isLoad = true;
                if (queryModel != null)
                    AuLogUtil.d("result",queryModel.toString());
            }


            @Override
            public void onEnd() {
                // Runs after every request. It ends both the loading pane and the list's pull
                // animations, so a refresh gesture never stays stuck.
                layoutLoad.setVisibility(View.GONE);
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onFailure() {
                // The first failure inflates the error pane and wires its button. Later failures
                // only make it visible again, since a ViewStub inflates once.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null){
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(OrderLogisticsActivity.this);
                }else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                // A local error is handled exactly like a server failure.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null){
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(OrderLogisticsActivity.this);
                }else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    private void setLogisticsDetailData(OrderDeliveryQueryModel queryModel){
        // Each header line fills a formatted string resource with one field from the response.
        orderStateName.setText(getString(R.string.order_state_sub_text, queryModel.getState()));
        // 物流单号
        logisticsNo.setText(getString(R.string.logistics_no_sub_text, queryModel.getExpressNumber()));
        // 物流公司
        logisticsCompany.setText(getString(R.string.logistics_company_sub_text, queryModel.getExpressCompanyName()));
        // set data
        UserOrderLogisticsAdapter adapter = new UserOrderLogisticsAdapter(this, queryModel.getLines());
        // A new adapter is set on each success, so the rows are replaced rather than appended.
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the same order.
        loadLogistics();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        // The error pane's refresh button retries the same request.
        if (v.getId() == R.id.btnRefresh){
            loadLogistics();
        }
    }
}
