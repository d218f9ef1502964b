/*
 * Shows a paged list of help notices of the "luckbuy" type fetched from the server, and opens a
 * tapped notice in TreasureNoticeDetailActivity. loadHelpList is the single request path.
 * onCreate, the retry button, pull-to-refresh and load-more each adjust page and the row list
 * first, then call it. Its callbacks switch between a full-screen loading panel, the content, and
 * an error panel inflated from a ViewStub on demand. The fields page, treasureHelpModels and
 * isLoad are shared between these entry points and the response callbacks.
 */
package com.velratra.wecan.activity.product;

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
import com.velratra.wecan.adapter.ProductTreasureHelpAdapter;
import com.velratra.wecan.bean.model.TreasureHelpModel;
import com.velratra.wecan.bean.model.TreasureHelpModels;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

public class TreasureNoticeActivity extends TitleBaseActivity implements View.OnClickListener, XListView.IXListViewListener {


    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;

    @AuIocView(id = R.id.baseContent)
    private LinearLayout layoutContent;

    /**
     * Stays null until the first failed request inflates the ViewStub; a non-null value means the
     * stub has already been used.
     */
    private View layoutError;

    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;

    private TextView btnRefresh;

    /**
     * False until a request succeeds. While it is false, onStart covers the screen with the
     * loading panel; later refreshes and page loads keep the list visible and rely on its own
     * indicators. A failure resets it, so a retry shows the loading panel again.
     */
    private boolean isLoad = false;

    @AuIocView(id = R.id.listView)
    private XListView listView;

    private ProductTreasureHelpAdapter adapter;

    /**
     * Null means the next successful response replaces the rows instead of appending to them.
     */
    private List<TreasureHelpModel> treasureHelpModels;

    /**
     * Page number sent with the next request; each success overwrites it with the page the server
     * reports.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.product_treasure_notice_layout);
        setTitle(R.string.treasure_notice_text);
        initView();
        loadHelpList();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        // The list is still null at this point, so the adapter starts empty and receives its rows
        // in onSuccess.
        adapter = new ProductTreasureHelpAdapter(this, treasureHelpModels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (treasureHelpModels == null) {
                    // A refresh is in progress and the rows shown are stale.
                    return;
                }
                // Rows are offset by one position, so the first notice row (position 1) maps to
                // index 0.
                TreasureHelpModel treasureHelpModel = treasureHelpModels.get(position - 1);
                Intent intent = new Intent(TreasureNoticeActivity.this, TreasureNoticeDetailActivity.class);
                intent.putExtra("notice_detail_data", treasureHelpModel);
                startActivity(intent);
            }
        });
    }

    /**
     * 加载公告列表
     */
    private void loadHelpList() {
        StringRequest httpRequest = getRequest("/api/help/list.json");
        httpRequest.addUrlParam("type", "luckbuy");
        httpRequest.addUrlParam("page", String.valueOf(page));
        liteHttp.executeAsync(httpRequest.setHttpListener(new ApiResponseListener(this) {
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
                TreasureHelpModels response = new Gson().fromJson(result, TreasureHelpModels.class);
                if (response != null) {
                    // After a refresh the server's list is adopted as it is, and later pages are
                    // appended to that same list.
                    if (treasureHelpModels == null) {
                        treasureHelpModels = response.getHelps();
                    } else {
                        treasureHelpModels.addAll(response.getHelps());
                    }
                    page = response.getPage();
                    adapter.setTreasureHelpModels(treasureHelpModels);
                    // Load-more is switched off once the reported page reaches the total, e.g.
                    // page 3 of 3; otherwise it stays on.
                    if (response.getPage() == response.getTotalPages()) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                }
                isLoad = true;
                AuLogUtil.d("result", String.valueOf(response));
            }

            @Override
            public void onEnd() {
                // Hides the loading panel and stops both pull indicators, whichever gesture
                // started the request.
                layoutLoad.setVisibility(View.GONE);
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onFailure() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                // A ViewStub can be inflated only once, so later failures only show the view kept
                // from the first inflation.
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(TreasureNoticeActivity.this);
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
                    btnRefresh.setOnClickListener(TreasureNoticeActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRefresh) {
            // Retries with the current page value, so a failed load-more asks for the same page
            // again.
            loadHelpList();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting both page and the list makes the next success replace the rows with page 1.
        page = 1;
        treasureHelpModels = null;
        loadHelpList();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. If that load fails, page stays advanced.
        page++;
        loadHelpList();
    }
}
