/*
 * Shows one balance type's paged list inside a BalanceActivity, fetching pages asynchronously
 * through the activity's request builder and HTTP client. Becoming visible, pull-to-refresh and
 * the error screen's retry button each start a fetch, and pulling up fetches the next page. The
 * held list and the last page number the server returned are kept between calls and decide which
 * page is requested next. Each response switches between a loading layout, the content layout and
 * an error layout that is inflated from a stub on the first failure.
 */
package com.velratra.wecan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratra.util.AuLogUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.BalanceActivity;
import com.velratra.wecan.adapter.UserBalanceAdapter;
import com.velratra.wecan.bean.model.BalanceModel;
import com.velratra.wecan.bean.model.BalanceModels;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

/**
 * <p>
 * 用户余额列表
 */
public class UserBalanceFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Inflated tree cached across view recreations so the same widgets are reused.
     */
    private View view;
    /**
     * Host cast in onCreate; a host of any other type throws ClassCastException there. It supplies
     * both the request builder and the HTTP client.
     */
    private BalanceActivity activity;
    private LinearLayout layoutLoad;
    private ViewStub viewStub;
    private View layoutError;
    private LinearLayout layoutContent;
    private TextView btnRefresh;
    private XListView listView;
    /**
     * Accumulated rows; null means nothing is held and makes the next fetch ask for page 1.
     */
    private List<BalanceModel> balanceModels;
    private UserBalanceAdapter balanceAdapter;
    /**
     * Turns true after a response arrives, so later fetches leave the content showing instead of
     * the full loading layout; any failure turns it back to false.
     */
    private boolean isLoad = false;

    /**
     * Sent unchanged as the balanceType URL parameter; set it before the fragment becomes visible
     * to affect the first fetch.
     */
    private String balanceType = "all";

    public String getBalanceType() {
        return balanceType;
    }

    public void setBalanceType(String balanceType) {
        this.balanceType = balanceType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BalanceActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates; later calls hand back the cached tree.
        if (view == null) {
            view = inflater.inflate(R.layout.user_balance_fragment_layout, null);
        }
        // A view can have only one parent, so the cached tree is detached from its previous
        // container before being returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every call, so a new adapter is bound each time with whatever list is currently
        // held.
        initView(view);
        return view;
    }

    private void initView(View view) {
        layoutLoad = (LinearLayout) view.findViewById(R.id.baseLoad);
        viewStub = (ViewStub) view.findViewById(R.id.baseError);
        layoutContent = (LinearLayout) view.findViewById(R.id.baseContent);

        listView = (XListView) view.findViewById(R.id.listView);
        // Load-more stays off until a response shows that more pages remain.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        balanceAdapter = new UserBalanceAdapter(this, balanceModels);
        listView.setAdapter(balanceAdapter);
        listView.setXListViewListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Clearing the list makes the fetch restart at page 1 each time this page becomes
            // visible.
            balanceModels = null;
            loadBalanceList();
        }
    }

    /**
     * Last page number reported by the server, not the next page to request.
     */
    private int page = 1;

    /**
     * 用户余额列表
     */
    private void loadBalanceList() {
        StringRequest request = activity.getRequest("/member/account/list.json");
        request.addUrlParam("balanceType", balanceType);
        // Example: after the server reports page 2, the list is non-null and this sends page 3;
        // after a reset it sends 1 whatever page holds.
        if (balanceModels == null) {
            request.addUrlParam("page", String.valueOf(1));
        } else {
            request.addUrlParam("page", String.valueOf(page + 1));
        }
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {
            @Override
            public void onStart() {
                // Only the first load, or the first after a failure, hides the content behind the
                // loading layout; refreshes and load-more rely on the list's own indicators.
                if (!isLoad) {
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String s) {
                layoutContent.setVisibility(View.VISIBLE);
                if (layoutError != null) {
                    layoutError.setVisibility(View.GONE);
                }
                // A null parse result skips the list update but still marks the fragment as
                // loaded.
                BalanceModels models = new Gson().fromJson(s, BalanceModels.class);
                if (models != null) {
                    // The first page replaces the list reference; later pages append to that same
                    // list.
                    if (balanceModels == null) {
                        balanceModels = models.getLines();
                    } else {
                        balanceModels.addAll(models.getLines());
                    }
                    page = models.getPage();
                    balanceAdapter.setBalanceModels(balanceModels);

                    //设置是否分页
                    //setPullLoadEnable  上拉加载更多
                    boolean isLoadMore = false;
                    // Example: page 2 of 5 enables pulling up for more; page 5 of 5 disables it.
                    if (models.getPage() != models.getTotalPages()) {
                        isLoadMore = true;
                    }
                    listView.setPullLoadEnable(isLoadMore);
                }
                isLoad = true;
                AuLogUtil.d("result", String.valueOf(models));
            }

            @Override
            public void onEnd() {
                // Clears the loader and whichever pull indicator started this fetch, whatever the
                // outcome.
                layoutLoad.setVisibility(View.GONE);
                listView.stopLoadMore();
                listView.stopRefresh();
            }

            @Override
            public void onFailure() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                // A ViewStub can be inflated only once, so the error layout is inflated on the
                // first failure and only shown again afterwards.
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(UserBalanceFragment.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                // Same handling as onFailure.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(UserBalanceFragment.this);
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
                // Retry keeps the current list state: with no list it asks for page 1, otherwise
                // for the page after the last one received.
                loadBalanceList();
                break;

        }
    }

    @Override
    public void onRefresh() {
        // Resetting both the list and page makes the fetch start over from page 1 and replace the
        // rows.
        balanceModels = null;
        page = 1;
        loadBalanceList();
    }

    @Override
    public void onLoadMore() {
        // With rows held this asks for page + 1 and the response is appended.
        loadBalanceList();
    }
}
