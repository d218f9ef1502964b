/*
 * Lists the refund or return requests for one order. onCreate reads the order and line ids from
 * the intent and attaches an adapter with no data. Every onResume with a non-empty order id clears
 * the list and reloads it, so returning from another screen shows fresh data. The load request
 * swaps a loading panel, the content list and a lazily inflated error layout, and the refresh
 * button on the error layout repeats the load.
 */
package com.velratra.wecan.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.UserOrderRefundListAdapter;
import com.velratra.wecan.bean.model.OrderRefundListItemModel;
import com.velratra.wecan.bean.model.OrderRefundListModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

/**
 * ClassName: OrderRefundListActivity </br>
 * Description:申请退款/退货  </br>
 */
public class OrderRefundListActivity extends TitleBaseActivity implements View.OnClickListener {

    // 订单ID
    public static final String ORDER_ID = "order_id";
    /**
     * Intent extra key for the order line id.
     */
    public static final String ORDER_LINE_ID = "order_line_id";
    /**
     * These defaults are overwritten by the intent extras in onCreate, which become null when an
     * extra is absent.
     */
    private String orderId = "";
    private String orderLineId = "";

    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;
    @AuIocView(id = R.id.baseContent)
    private LinearLayout layoutContent;
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;
    private View layoutError;
    private TextView btnRefresh;

    @AuIocView(id = R.id.listView)
    private ListView listView;

    private UserOrderRefundListAdapter adapter;

    private List<OrderRefundListItemModel> listItemModels;

    private boolean isLoad = false;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra(ORDER_ID);
        orderLineId = getIntent().getStringExtra(ORDER_LINE_ID);
        setAbContentView(R.layout.user_order_refund_list_layout);
        setTitle(R.string.refund_apply_text);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!AuStrUtil.isEmpty(orderId)){
            // Nulling the list makes the next successful load replace it rather than append to it.
            listItemModels = null;
            loadOrderRefundList();
        }
    }

    /**
     * 初始化ｖｉｅｗ
     */
    private void initView() {
        // The adapter starts with a null list; data arrives later through setListItemModels.
        adapter = new UserOrderRefundListAdapter(this,listItemModels);
        listView.setAdapter(adapter);
    }

    /**
     * 加载订单退款退货列表
     */
    private void loadOrderRefundList(){
        StringRequest request = getRequest("/product/order/return/list.json");
        // orderId is sent as a URL parameter, while orderLineId is sent as a request header.
        request.addUrlParam("orderId",orderId);
        request.addHeader("orderLineId",orderLineId);
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this){
            @Override
            public void onStart() {
                if (!isLoad) {
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess( String result ) {
                layoutContent.setVisibility(View.VISIBLE);
                if (layoutError != null)
                    layoutError.setVisibility(View.GONE);
                OrderRefundListModel model = new Gson().fromJson(result , OrderRefundListModel.class);
                if (model != null){
                    // A null list adopts the server's lines directly; an existing list gets them
                    // appended.
                    if(listItemModels == null)
                        listItemModels = model.getLines();
                    else
                        listItemModels.addAll(model.getLines());
                    adapter.setListItemModels(listItemModels);
                }
                isLoad = true;
                AuLogUtil.d("result",String.valueOf(model));
            }

            @Override
            public void onEnd() {
                layoutLoad.setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                // The stub is inflated on the first failure only, and its refresh button is routed
                // to onClick.
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(OrderRefundListActivity.this);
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
                    btnRefresh.setOnClickListener(OrderRefundListActivity.this);
                } else
                    layoutError.setVisibility(View.VISIBLE);
            }
        }));
    }

    @Override
    public void onClick( View view ) {
        int id = view.getId();
        // Retry from the error layout; it does not clear the list first.
        if (id == R.id.btnRefresh) // 重新加载
            loadOrderRefundList();
    }
}
