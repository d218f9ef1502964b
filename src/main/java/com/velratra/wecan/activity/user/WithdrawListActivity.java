/*
 * Shows the user's withdrawal records as a paged list loaded from /member/withdraw/list.json and
 * parsed with Gson. The first load and each pull-to-refresh ask for page 1 and replace the list,
 * while load-more asks for the page after the last one received and appends. Pull-to-load is
 * turned on only while the returned page is not the last. On error or failure the content is
 * hidden and an error layout, inflated once from a ViewStub, offers a retry button. The fields
 * models, page and isLoad carry state between these requests.
 */
package com.velratra.wecan.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.UserWithdrawAdapter;
import com.velratra.wecan.bean.model.WithdrawModel;
import com.velratra.wecan.bean.model.WithdrawModels;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

/**
 * 提现记录
 */
public class WithdrawListActivity extends TitleBaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    @AuIocView(id = R.id.listView)
    private XListView listView;

    private UserWithdrawAdapter adapter;
    @AuIocView(id = R.id.baseContent)
    private LinearLayout layoutContent;
    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;
    private View layoutError;
    private TextView btnRefresh;
    /**
     * False until a load succeeds; while false, each request swaps the content for the full
     * loading view, and errors set it back to false.
     */
    private boolean isLoad = false;
    /**
     * The last page number the server returned, used to ask for the next one.
     */
    private int page = 1;
    private List<WithdrawModel> models;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_withdraw_list_layout);
        setTitle(R.string.withdraw_record_text);
        initView();

    }

    private void initView() {
        listView.setXListViewListener(this);

        // models is still null here; the adapter is given the real list through setWithdrawModels
        // after the first response.
        adapter = new UserWithdrawAdapter(this,models);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response shows there is more than one page.
        listView.setPullLoadEnable(false);

        loadWithdrawList();
    }

    private void loadWithdrawList() {
        StringRequest request = getRequest("/member/withdraw/list.json");

        // A null models list means a first load or a refresh, so page 1 is asked; otherwise the
        // next page, e.g. after page 2 it asks for 3.
        if(models==null){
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

                        // If parsing yields null, the list and page are left as they were, but
                        // isLoad still becomes true below.
                        WithdrawModels  withdrawModels = new Gson().fromJson(result, WithdrawModels.class);
                        //判断数据是否为空
                        if (withdrawModels != null) {
                            if(models==null){
                                // The first page's list becomes the adapter's list, and later
                                // pages are appended to that same list.
                                models = withdrawModels.getLines();
                            }else{
                                models.addAll(withdrawModels.getLines());
                            }
                            page = withdrawModels.getPage();
                            adapter.setWithdrawModels(models);
                            adapter.notifyDataSetChanged();
                            // On the last page, e.g. page 3 of 3, load-more is turned off;
                            // otherwise it is turned on.
                            if(withdrawModels.getPage()==withdrawModels.getTotalPages()){
                                listView.setPullLoadEnable(false);
                            }else{
                                listView.setPullLoadEnable(true);
                            }
                        }
                        isLoad = true;
                        if (withdrawModels != null) {
                            AuLogUtil.d("result", withdrawModels.toString());
                            AuLogUtil.d("result->page", withdrawModels.getPage() + "-->" + withdrawModels.getTotalPages());
                        }
                    }

                    @Override
                    public void onEnd() {
                        layoutLoad.setVisibility(View.GONE);
                        // Both are stopped because the request may have come from a pull-refresh
                        // or a load-more.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }

                    @Override
                    public void onError() {
                        isLoad = false;
                        layoutContent.setVisibility(View.GONE);
                        if (layoutError == null) {
                            // A ViewStub inflates only once, so the inflated layout and its retry
                            // button are kept and later errors just show it.
                            layoutError = viewStub.inflate();
                            btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                            btnRefresh.setOnClickListener(WithdrawListActivity.this);
                        } else {
                            layoutError.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // Handled the same as onError: the content is hidden and the error layout
                        // shown.
                        isLoad = false;
                        layoutContent.setVisibility(View.GONE);
                        if (layoutError == null) {
                            layoutError = viewStub.inflate();
                            btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                            btnRefresh.setOnClickListener(WithdrawListActivity.this);
                        } else {
                            layoutError.setVisibility(View.VISIBLE);
                        }
                    }
                })
        );
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRefresh) {
            // Retry keeps models and page as they are, so it repeats the same kind of request:
            // page 1 if nothing has loaded yet, otherwise the next page.
            loadWithdrawList();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing models makes the next request ask for page 1 and replace the list rather than
        // append to it.
        models = null;
        page = 1;
        loadWithdrawList();
    }

    @Override
    public void onLoadMore() {
        // models is non-null once a page has loaded, so this asks for page + 1 and the result is
        // appended.
        loadWithdrawList();
    }
}
