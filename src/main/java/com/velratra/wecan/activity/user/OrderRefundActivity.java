/*
 * Shows the user's refund records as a paged, pull-to-refresh list, and opens a detail screen for
 * a tapped record. The backing list and the page counter together decide what to request next. A
 * null list means page 1 is requested. Otherwise page + 1 is requested, and the counter is then
 * set from the page the response reports. Pull-to-refresh clears both fields and starts over, and
 * load-more stays enabled until the reported page equals the total page count. A loading pane, a
 * content pane and a lazily inflated error pane switch according to the request callbacks.
 */
package com.velratra.wecan.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.UserOrderRefundAdapter;
import com.velratra.wecan.bean.model.OrderRefundModel;
import com.velratra.wecan.bean.model.OrderRefundModels;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

/**
 * 退款记录
 */

public class OrderRefundActivity extends TitleBaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * Listens to its own pull-to-refresh and load-more gestures through this activity.
     */
    @AuIocView(id = R.id.listView)
    private XListView listView;

    @AuIocView(id = R.id.baseContent)
    private LinearLayout layoutContent;

    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;

    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;

    // 错误提示布局
    private View layoutError;

    private TextView btnRefresh;

    // adapter
    private UserOrderRefundAdapter adapter;

    /**
     * Null before the first success and after each pull-to-refresh. Later pages are appended to
     * it.
     */
    private List<OrderRefundModel> orderRefundModels;

    /**
     * True after a success. While it is true, onStart leaves the current rows visible instead of
     * showing the loading pane.
     */
    private boolean isLoad = false;

    /**
     * Holds the last page number the server reported. It is the base for the next load-more
     * request.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_order_refund_layout);
        setTitle(R.string.refund_record_text);
        initView();
    }

    private void initView(){
        // init XListView
        listView.setXListViewListener(this);
        // The adapter starts with a null list and receives rows through setOrderRefundModels on
        // each success.
        adapter = new UserOrderRefundAdapter(this, this.orderRefundModels);
        listView.setAdapter(adapter);
        // Load-more starts off and is turned on only after a response shows more pages remain.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (orderRefundModels == null){
                    // A refresh is in progress and the rows shown are stale.
                    return;
                }
                Intent intent = new Intent(OrderRefundActivity.this, OrderRefundDetailActivity.class);
                // Passes only the tapped record's id to the detail page, under the "order_data"
                // key. The list's pull header takes position 0, so the record is at position - 1.
                intent.putExtra("order_data", orderRefundModels.get(position - 1).getId());
                startActivity(intent);
            }
        });
        // 加载订单
        loadOrderRefundList();
    }

    private void loadOrderRefundList(){
        StringRequest request = getRequest("/product/return/list.json");
        // 参数
        if (this.orderRefundModels == null){
            // With no rows held, page 1 is requested. After a response that reported page 2, the
            // next call asks for page 3.
            request.addUrlParam("page", String.valueOf(1));
        }else {
            request.addUrlParam("page", String.valueOf(page + 1));
        }
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                // Only the first load, or a load after an error, replaces the content with the
                // loading pane.
                if (!isLoad){
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String result) {
                layoutContent.setVisibility(View.VISIBLE);
                if (layoutError != null)
                    layoutError.setVisibility(View.GONE);
                // This local shares the field's name, so the field is reached through
                // OrderRefundActivity.this below.
                OrderRefundModels orderRefundModels = new Gson().fromJson(result, OrderRefundModels.class);
                if (orderRefundModels != null){
                    // The first page adopts the response list. Each later page is appended to it.
                    if (OrderRefundActivity.this.orderRefundModels == null){
                        OrderRefundActivity.this.orderRefundModels = orderRefundModels.getLines();
                    }else {
                        OrderRefundActivity.this.orderRefundModels.addAll(orderRefundModels.getLines());
                    }
                    // For example, a response for page 2 of 3 sets page to 2. Load-more stays
                    // enabled, and the next request asks for page 3.
                    page = orderRefundModels.getPage();
                    adapter.setOrderRefundModels(OrderRefundActivity.this.orderRefundModels);
                    // 设置是否还可以加载更多
                    if (orderRefundModels.getPage() == orderRefundModels.getTotalPages()){
                        // Once the reported page equals the total page count, for example 3 of 3,
                        // load-more is switched off.
                        listView.setPullLoadEnable(false);
                    }else {
                        listView.setPullLoadEnable(true);
                    }

                }
                // Marks the load as successful even when the body parsed to null.
                isLoad = true;
                if (orderRefundModels != null){
                    AuLogUtil.d("result",orderRefundModels.toString());
                    AuLogUtil.d("result->page", orderRefundModels.getPage() + "-->" + orderRefundModels.getTotalPages());
                }
            }


            @Override
            public void onEnd() {
                // Runs after every request. It hides the loading pane and ends both pull
                // animations.
                layoutLoad.setVisibility(View.GONE);
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onFailure() {
                // A ViewStub inflates only once, so later failures only make the inflated error
                // pane visible again.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null){
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(OrderRefundActivity.this);
                }else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                // A local error is handled the same way as a server failure.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null){
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(OrderRefundActivity.this);
                }else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // A retry requests page 1 if no rows are held yet, or otherwise the page after the last
        // one loaded.
        if (v.getId() == R.id.btnRefresh){
            loadOrderRefundList();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the list and the counter makes the next request ask for page 1 and replace the
        // rows.
        this.orderRefundModels = null;
        page = 1;
        loadOrderRefundList();
    }

    @Override
    public void onLoadMore() {
        // Requests page + 1, the page after the last one reported.
        loadOrderRefundList();
    }
}
