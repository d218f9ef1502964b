/*
 * Shows the order lines of one order that can be reviewed, loaded from the evaluate list endpoint
 * each time the screen resumes. One request drives three panes: a loading pane on the first load,
 * the content list, and an error pane inflated from a ViewStub the first time a request fails. The
 * isLoad flag records whether a load has succeeded, and it keeps later reloads from hiding the
 * current list behind the loading pane. The error pane's refresh button routes through onClick
 * back to the same load method.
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
import com.velratra.wecan.adapter.UserOrderEvalListAdapter;
import com.velratra.wecan.bean.model.OrderEvalListItemModel;
import com.velratra.wecan.bean.model.OrderEvalListModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

/**
 * 商品评价页面 - 订单列表
 */

public class OrderEvalListActivity extends TitleBaseActivity implements View.OnClickListener {

    @AuIocView(id = R.id.listView)
    private ListView listView;

    @AuIocView(id = R.id.baseContent)
    private LinearLayout layoutContent;

    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;

    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;

    // 错误提示布局
    private View layoutError;

    /**
     * Found inside the error pane when it is first inflated, and wired to this activity's onClick.
     */
    private TextView btnRefresh;

    // adapter
    private UserOrderEvalListAdapter adapter;

    /**
     * Null until the first successful response. onSuccess then either adopts the response list or
     * appends to the existing one.
     */
    private List<OrderEvalListItemModel> listItemModels;

    /**
     * Taken from the ORDER_ID extra and sent as a URL parameter. When it is empty or null, no load
     * happens.
     */
    private String orderId = "";

    /**
     * Taken from the ORDER_LINE_ID extra and sent as a request header, not as a URL parameter.
     */
    private String orderLineId = "";

    public static final String ORDER_ID = "order_id";

    public static final String ORDER_LINE_ID = "order_line_id";

    /**
     * Becomes true after a success and false after a failure or error. While it is true, onStart
     * leaves the current content visible instead of showing the loading pane.
     */
    private boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra(ORDER_ID);
        orderLineId = getIntent().getStringExtra(ORDER_LINE_ID);
        setAbContentView(R.layout.user_order_eval_list_layout);
        setTitle(R.string.evaluation_text);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the review screen, so the list reflects
        // reviews just submitted.
        if (!AuStrUtil.isEmpty(orderId)){
            // Clearing the list makes the next success replace the rows instead of appending them,
            // so each resume does not duplicate them.
            this.listItemModels = null;
            loadOrderEvaList();
        }
    }

    private void initView(){
        // The list is still null at this point. Rows reach the adapter only through
        // setListItemModels in onSuccess.
        adapter = new UserOrderEvalListAdapter(this, this.listItemModels);
        listView.setAdapter(adapter);
    }

    /**
     * 加载商城评论列表信息
     */
    private void loadOrderEvaList(){
        StringRequest request = getRequest("/product/order/evaluate/list.json");
        request.addUrlParam("orderId", orderId);
        request.addHeader("orderLineId", orderLineId);
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this){

            @Override
            public void onStart() {
                // Only the first load, or a load after a failure, swaps the content pane for the
                // loading pane.
                if (!isLoad){
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String result) {
                // Hides an error pane left over from an earlier failure, if one was ever inflated.
                layoutContent.setVisibility(View.VISIBLE);
                if (layoutError != null)
                    layoutError.setVisibility(View.GONE);
                // Gson parses the whole body into the list model, and its getLines supplies the
                // rows.
                OrderEvalListModel listModel = new Gson().fromJson(result, OrderEvalListModel.class);
                if (listModel != null){
                    // After a resume the list is null, so the response list itself becomes the
                    // backing list. Otherwise the response rows are appended to it.
                    if (listItemModels == null){
                        listItemModels = listModel.getLines();
                    }else {
                        listItemModels.addAll(listModel.getLines());
                    }
                    adapter.setListItemModels(listItemModels);
                }
                isLoad = true;
                if (listModel != null)
                    AuLogUtil.d("result",listModel.toString());
            }


            @Override
            public void onEnd() {
                // Runs at the end of every request, so the loading pane never stays up after a
                // result.
                layoutLoad.setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
                // A ViewStub can be inflated only once, so the error pane is inflated on the first
                // failure and just made visible again after that.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null){
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(OrderEvalListActivity.this);
                }else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                // A local error gets the same treatment as a server failure: the content is hidden
                // and the error pane is shown.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null){
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(OrderEvalListActivity.this);
                }else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // A retry from the error pane reruns the same request for this order.
        if ( v.getId() == R.id.btnRefresh){
            loadOrderEvaList();
        }
    }
}
