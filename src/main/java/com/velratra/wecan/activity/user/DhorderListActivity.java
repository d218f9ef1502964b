/*
 * Shows the user's exchange records in a pull-to-refresh list that is fed page by page from a
 * server endpoint. Resume and pull-to-refresh clear the records, the page counter and the last
 * parsed model, then call loadPageData. loadPageData asks for page 1 when no model is held, and
 * otherwise for the page after the last one received. Each successful response is parsed with
 * Gson, its records are added to the shared list given to the adapter, and its page and total
 * decide whether load-more stays on. A failure hides the content and shows an error layout whose
 * refresh button retries the same request.
 */
package com.velratra.wecan.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.UserDhorderListAdapter;
import com.velratra.wecan.bean.model.BaseListModel;
import com.velratra.wecan.bean.model.DhorderModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

public class DhorderListActivity extends TitleBaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * Last parsed response. While it is null the next request asks for page 1; otherwise the
     * stored page decides which page comes next.
     */
    private BaseListModel model;
    @AuIocView(id = R.id.dataLoadLayout)
    private FrameLayout dataLoadLayout;
    @AuIocView(id = R.id.listView)
    private XListView listView;
    private UserDhorderListAdapter adapter;
    /**
     * Records across all loaded pages. It is null until the first successful response, and later
     * pages are appended to it.
     */
    private List<DhorderModel> dhorderModels;//记录

    @AuIocView(id = R.id.baseContent)
    private FrameLayout layoutContent;// 主要内容
    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;// 状态加载
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub; // 错误布局

    private View layoutError; // 错误布局内容
    private TextView btnRefresh;// 刷新

    /**
     * Any failed or errored request sets this false, and a success sets it true again, so onStart
     * shows the full loading state only on a retry after a failure.
     */
    public boolean isLoad = true; // 记录是否加载

    /**
     * Page number the server last reported. For example, after page 2 of 5 the next load-more
     * sends p=3.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_dhorder_list_layout);
        setTitle("我的兑换记录");
        initView();
    }

    private void initView() {
        listView.setXListViewListener(this);
        // dhorderModels is still null at this point, so the records reach the adapter later
        // through setModels in onSuccess.
        adapter = new UserDhorderListAdapter(this, dhorderModels);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response shows that more pages remain.
        listView.setPullLoadEnable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, the first one after onCreate included, reloads from page 1 and replaces
        // the list, as pull-to-refresh does. Later pages are requested through load-more.
        onRefresh();
    }

    private void loadPageData() {
        StringRequest request = getRequestGet("/index/app/dhorder_list.html");
        if (model == null) {
            request.addUrlParam("p", String.valueOf(1));
        } else {
            request.addUrlParam("p", String.valueOf(page+1));
        }
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {

            @Override
            public void onStart() {
                // 上次加载失败后才显示加载状态
                if (!isLoad) {
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String result) {
                // 加载到了数据
                layoutContent.setVisibility(View.VISIBLE);
                // 判断加载错误布局
                if (layoutError != null) {
                    layoutError.setVisibility(View.GONE);
                }

                // If parsing gives null, the list and the page are left unchanged, but the load
                // still counts as a success below.
                model = new Gson().fromJson(result, BaseListModel.class);
                if (model != null) {
                    if (dhorderModels == null) {
                        dhorderModels = model.getDhorderList();
                    } else {
                        // Later pages are appended, so the adapter shows all loaded pages in
                        // order.
                        dhorderModels.addAll(model.getDhorderList());
                    }
                    page = model.getPage();
                    adapter.setModels(dhorderModels);
                    //根据状态设置是否可以加载更多
                    if (model.getPage() == model.getTotalPages()) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                }
                isLoad = true;
            }

            @Override
            public void onEnd() {
                // 请求结束
                layoutLoad.setVisibility(View.GONE);
                // Both stop calls run after every request, so the list leaves its refreshing or
                // loading-more state whichever gesture started the request.
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onFailure() {
                // 请求失败
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    // The stub is inflated only on the first failure, and that is when the refresh
                    // button gets its listener; later failures only make the inflated layout
                    // visible again.
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(DhorderListActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                // 请求服务器错误
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(DhorderListActivity.this);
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
                // This retries without clearing any state, so it asks for the same page the failed
                // request wanted.
                loadPageData();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // With the list cleared, the next success replaces the shown records instead of appending
        // to them.
        dhorderModels = null;
        page = 1;
        // 清空模型以便重新请求第一页
        model = null;
        loadPageData();
    }

    @Override
    public void onLoadMore() {
        // This uses the model kept from the last success, so the request is for page + 1.
        loadPageData();
    }

}
