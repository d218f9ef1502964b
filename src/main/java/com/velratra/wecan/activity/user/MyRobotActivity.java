/*
 * Lists the member's robot orders page by page with pull-to-refresh and load-more, and shows two
 * totals above the list. onResume and onRefresh reset orderList and page so that loadPageData
 * fetches page 1. onLoadMore and the error view's retry button call loadPageData with the current
 * state, which asks for the next page once a list exists. Each reply either replaces or appends to
 * orderList, takes page from the server's value, and enables load-more until the last page.
 * Failure and error both hide the content and show an error view that is inflated on first use.
 */
package com.velratra.wecan.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.util.AuLogUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.RobotOrderAdapter;
import com.velratra.wecan.bean.model.BaseListModel;
import com.velratra.wecan.bean.model.RobotOrderModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

/**
 * 我的机器人订单界面
 */
public class MyRobotActivity extends TitleBaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private LinearLayout layoutLoad;
    private LinearLayout layoutContent;
    private ViewStub viewStub;
    private View layoutError;
    private TextView btnRefresh;
    private XListView listView;
    //是否load
    private boolean isLoad = true;
    /**
     * Last page number the server reported; the next load-more requests page + 1, and the value
     * only counts while orderList is non-null.
     */
    private int page = 1;
    private RobotOrderAdapter adapter;
    private List<RobotOrderModel> orderList;
    private TextView shouyi1;
    private TextView shouyi2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.robot_fragment_layout);
        setTitle("我的任务");
        initView();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        layoutLoad = (LinearLayout) findViewById(R.id.baseLoad);
        viewStub = (ViewStub) findViewById(R.id.baseError);
        layoutContent = (LinearLayout) findViewById(R.id.baseContent);
        listView = (XListView) findViewById(R.id.listView);
        shouyi1 = (TextView) findViewById(R.id.shouyi1);
        shouyi2 = (TextView) findViewById(R.id.shouyi2);
        // Load-more starts disabled and is enabled by a reply whose page differs from totalPages;
        // refresh stays on.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    protected void onResume() {
        AuLogUtil.d("state--->","MyRobot onResume");
        super.onResume();
        // Clearing orderList makes loadPageData ask for page 1 and replace the list rather than
        // append to it.
        orderList = null;
        page = 1;
        loadPageData();
    }

    /**
     * 获取页面数据
     */
    private void loadPageData() {
        StringRequest request = getRequestGet("/index/robot/robot.html");
        // Example: after page 2 has loaded, page is 2 and the list exists, so p=3 is sent; with no
        // list p=1 is sent whatever page holds.
        if (orderList == null) {
            request.addUrlParam("p", String.valueOf(1));
        } else {
            request.addUrlParam("p", String.valueOf(page + 1));
        }
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this, true) {
            @Override
            public void onStart() {
                // isLoad turns false after a failure or error, so the full-screen loader shows
                // only on the retry that follows; normal loads and pull gestures keep the list
                // visible.
                if (!isLoad) {
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                // A ViewStub can be inflated only once, so later failures reuse the inflated view
                // and just show it; the retry button is wired on the first inflation.
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(MyRobotActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(String resultJson) {
                layoutContent.setVisibility(View.VISIBLE);
                if (layoutError != null) {
                    layoutError.setVisibility(View.GONE);
                }
                BaseListModel baseListModel = new Gson().fromJson(resultJson, BaseListModel.class);
                if (baseListModel != null) {
                    shouyi1.setText(baseListModel.getStr1() + "只");
                    shouyi2.setText(baseListModel.getStr2() + "个");
                    // A reply for page 1 replaces the list even if one exists; other pages are
                    // appended, so page 3 adds to the two pages already held.
                    if (orderList != null && baseListModel.getPage() != 1) {
                        orderList.addAll(baseListModel.getRobotOrderList());
                    } else {
                        orderList = baseListModel.getRobotOrderList();
                    }
                    page = baseListModel.getPage();
                    if (adapter == null) {
                        adapter = new RobotOrderAdapter(MyRobotActivity.this, orderList);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.setModels(orderList);
                    }
                    // Load-more is disabled only when the returned page equals totalPages.
                    if (baseListModel.getPage() == baseListModel.getTotalPages()) {// 不可以加载
                        listView.setPullLoadEnable(false);
                    } else {// 可以加载
                        listView.setPullLoadEnable(true);
                    }
                }
                isLoad = true;
            }

            @Override
            public void onEnd() {
                // Runs after every outcome, ending both pull animations and hiding the loader.
                layoutLoad.setVisibility(View.GONE);
                listView.stopLoadMore();
                listView.stopRefresh();
            }

            @Override
            public void onError() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(MyRobotActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRefresh:
                loadPageData();
                break;
        }
    }

    @Override
    public void onRefresh() {
        orderList = null;
        page = 1;
        loadPageData();
    }

    @Override
    public void onLoadMore() {
        loadPageData();
    }
}
