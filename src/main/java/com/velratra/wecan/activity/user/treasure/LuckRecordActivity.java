/*
 * Shows the user's winning records as a paged pull-to-refresh list from the win_issue list
 * endpoint, and confirms receipt of a prize through the receive endpoint. A fresh load begins by
 * setting luckRecordModels to null, which loadLuckRecordData reads as a request for page 1. A
 * non-null list means the next request asks for page + 1, and its results are appended to the
 * list. The response listener switches between the loading view, the list content and a lazily
 * inflated error view, and isLoad decides whether a reload hides the current content.
 */
package com.velratra.wecan.activity.user.treasure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.activity.product.TreasureActivity;
import com.velratra.wecan.adapter.UserLuckRecordAdapter;
import com.velratra.wecan.bean.model.LuckRecordModel;
import com.velratra.wecan.bean.model.LuckRecordModels;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

public class LuckRecordActivity extends TitleBaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    @AuIocView(id = R.id.baseContent)
    private FrameLayout layoutContent;
    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;
    @AuIocView(id = R.id.dataLoadLayout)
    private FrameLayout dataLoadLayout;
    @AuIocView(id = R.id.listView)
    private XListView listView;

    private View layoutError;
    private TextView btnRefresh;

    private UserLuckRecordAdapter adapter;

    /**
     * False until a list request succeeds, and false again after an error or failure. While false,
     * a request swaps the content for the full-screen loading view; while true, refreshes and page
     * loads keep the list visible.
     */
    private boolean isLoad = false;

    /**
     * Null means nothing is loaded yet or a reload is pending; onResume, onRefresh and a
     * successful receive all clear it before loading.
     */
    private List<LuckRecordModel> luckRecordModels;

    /**
     * Page number from the last successful response, used to ask for the next page: after page 2
     * arrives, onLoadMore requests page 3.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_luck_record_layout);
        setTitle(R.string.lucky_record_text);
        initView();
    }

    /**
     * Reloads from page 1 on every resume, so returning from another screen shows the records from
     * the start again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        luckRecordModels = null;
        loadLuckRecordData();
    }

    /**
     * Intent extra key under which ConfirmFetchActivity and LuckRecordShareActivity read the issue
     * id.
     */
    public static final String ID_DATA = "id_data";

    private void initView() {
        // 设置是否下拉刷新
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        adapter = new UserLuckRecordAdapter(this, luckRecordModels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (luckRecordModels == null) {
                    return;
                }
                Intent intent = new Intent(LuckRecordActivity.this, TreasureActivity.class);
                // The clicked position is reduced by one before indexing, so position 1 opens
                // record 0; that record's id goes to TreasureActivity under "treature_data".
                intent.putExtra("treature_data", luckRecordModels.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    private void loadLuckRecordData() {
        StringRequest request = getRequest("/api/luck_buy/member/win_issue/list.json");
        if (luckRecordModels == null) {
            request.addUrlParam("page", String.valueOf(1));
        }else{
            request.addUrlParam("page", String.valueOf(page + 1));
        }
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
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
                // If the parse result is null, the list and page stay as they were, but isLoad
                // still becomes true. Otherwise page 1 replaces the list, later pages are
                // appended, and the adapter receives the combined list.
                final LuckRecordModels models = new Gson().fromJson(result, LuckRecordModels.class);
                if (models != null) {
                    if(luckRecordModels == null) {
                        luckRecordModels = models.getIssues();
                    }else{
                        luckRecordModels.addAll(models.getIssues());
                    }
                    page = models.getPage();
                    adapter.setLuckRecordModels(luckRecordModels);
                    // Load-more stays on until the reported page equals totalPages: page 3 of 3
                    // turns it off, while page 2 of 3 keeps it on.
                    if(models.getPage() == models.getTotalPages()){
                        listView.setPullLoadEnable(false);
                    }else{
                        listView.setPullLoadEnable(true);
                    }
                }
                isLoad = true;
                AuLogUtil.d("result", String.valueOf(models));
            }

            @Override
            public void onEnd() {
                // Stops both the pull-to-refresh and the load-more indicators, whichever of them
                // started this request.
                layoutLoad.setVisibility(View.GONE);
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onFailure() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                // A ViewStub can be inflated only once, so the first failure inflates it and wires
                // its refresh button to onClick; later failures just show the existing view.
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(LuckRecordActivity.this);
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
                    btnRefresh.setOnClickListener(LuckRecordActivity.this);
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
                // Retry keeps the current list state, so after a failed first load it asks for
                // page 1 again.
                loadLuckRecordData();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Clearing both makes the next request ask for page 1 and replace the list instead of
        // appending to it.
        page = 0;
        luckRecordModels = null;
        loadLuckRecordData();
    }

    @Override
    public void onLoadMore() {
        loadLuckRecordData();
    }

    /**
     * Marks the given issue as received. On success the list is cleared and reloaded from page 1,
     * and dataLoadLayout covers the screen while the request runs.
     */
    public void loadReceive(String id) {
        StringRequest request = getRequest("/api/luck_buy/member/win_issue/receive.json");
        request.addUrlParam("issueId", id);
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String result) {
                luckRecordModels = null;
                loadLuckRecordData();
                AuToastUtil.showToast(LuckRecordActivity.this, "确认收货成功！");
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(LuckRecordActivity.this, R.string.net_error_text);
            }

            @Override
            public void onFailure() {
                AuToastUtil.showToast(LuckRecordActivity.this, R.string.net_error_text);
            }
        }));
    }

}
