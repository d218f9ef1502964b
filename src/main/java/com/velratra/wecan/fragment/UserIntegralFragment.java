/*
 * Shows a paged, pull-to-refresh list of integral entries filtered by integralType, fetched as
 * JSON from /member/integral/list.json through the hosting IntegralActivity's request builder and
 * liteHttp client. Becoming visible or a pull-down refresh clears the gathered rows and requests
 * page 1, and a pull-up asks for the page after the last one received. All requests go through one
 * load method, whose callbacks switch between the loading, content and lazily inflated error
 * layouts. For an empty or "all" type, a header row above the list shows the usable count from
 * each response.
 */
package com.velratra.wecan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.IntegralActivity;
import com.velratra.wecan.adapter.UserIntegralAdapter;
import com.velratra.wecan.bean.model.IntegralModel;
import com.velratra.wecan.bean.model.IntegralModels;
import com.velratra.wecan.ctype.BalanceType;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

public class UserIntegralFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Inflated only once and reused, so the list, adapter and header persist when the fragment's
     * view is recreated.
     */
    private View view;
    /**
     * Taken in onCreate and needed by every load for getRequest and liteHttp.
     */
    private IntegralActivity activity;

    private LinearLayout layoutLoad;
    private ViewStub viewStub;
    private View layoutError;
    private LinearLayout layoutContent;
    private TextView btnRefresh;

    private View topView;
    private XListView listView;
    private UserIntegralAdapter integralAdapter;

    /**
     * Set true after a successful load and false after a failure; while false, onStart shows the
     * full loading view instead of the content.
     */
    private boolean isLoad = false;

    /**
     * Rows from all pages loaded so far; null makes the next request ask for page 1.
     */
    private List<IntegralModel> integralModels;
    private TextView usableCount;


    // balanceType：in 收入，out 支出，all 全部

    private String integralType = "all";

    public String getIntegralType() {
        return integralType;
    }

    /**
     * initView decides the header from this value, so changing it after the view exists affects
     * only later requests.
     */
    public void setIntegralType(String integralType) {
        this.integralType = integralType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host of any other type raises ClassCastException here.
        activity = (IntegralActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.user_integral_fragment_layout, null);
        }
        // The kept view may still belong to the previous container; detaching it lets the
        // framework attach it again without an error.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // Runs every time, so the adapter is recreated with the currently held rows.
        initView(view);

        return view;
    }

    /**
     * Last page number the server reported; load-more requests page + 1.
     */
    private int page = 1;

    private void initView(View view) {
        layoutLoad = view.findViewById(R.id.baseLoad);
        viewStub = view.findViewById(R.id.baseError);
        layoutContent = view.findViewById(R.id.baseContent);


        listView = view.findViewById(R.id.listView);
        // Pull-up stays disabled until a reply shows more pages remain.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        integralAdapter = new UserIntegralAdapter(this, integralModels);
        listView.setAdapter(integralAdapter);
        listView.setXListViewListener(this);

        if (AuStrUtil.isEmpty(integralType) || "all".equals(integralType)) {//全部明细时显示可用数量头部
            // Checking for null keeps the header from being added twice when initView runs again
            // on the kept view.
            if (topView == null) {
                topView = LayoutInflater.from(activity).inflate(R.layout.user_integral_item_top_layout, null);
                usableCount = topView.findViewById(R.id.usableCount);
                listView.addHeaderView(topView);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Dropping the rows restarts paging at page 1 on each visibility change.
            integralModels = null;
            loadIntegralList();
        }
    }

    private void loadIntegralList() {
        StringRequest stringRequest = activity.getRequest("/member/integral/list.json");
        // A type that is not empty, "all", IN or OUT sends no balanceType parameter.
        if (!AuStrUtil.isEmpty(integralType) && !"all".equals(integralType)) {
            if (BalanceType.IN.getValue().equals(integralType)) {
                stringRequest.addUrlParam("balanceType", "in");
            } else if (BalanceType.OUT.getValue().equals(integralType)) {
                stringRequest.addUrlParam("balanceType", "out");
            }
        } else {
            stringRequest.addUrlParam("balanceType", "all");
        }

        // Example: once pages 1 and 2 are held, page is 2 and this requests page 3; a cleared list
        // requests page 1.
        if (integralModels == null) {
            stringRequest.addUrlParam("page", String.valueOf(1));
        } else {
            stringRequest.addUrlParam("page", String.valueOf(page + 1));
        }
        activity.liteHttp.executeAsync(stringRequest
                .setHttpListener(new ApiResponseListener(activity) {
                    @Override
                    public void onStart() {
                        AuLogUtil.d("isLoad-->", "" + isLoad);
                        // The spinner covers the list only on the first load or after a failure;
                        // refresh and load-more leave it visible.
                        if (!isLoad) {
                            layoutLoad.setVisibility(View.VISIBLE);
                            layoutContent.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(String t) {
                        layoutContent.setVisibility(View.VISIBLE);
                        if (layoutError != null) {
                            layoutError.setVisibility(View.GONE);
                        }

                        // If parsing gives null, rows and paging stay unchanged, yet the load is
                        // still marked done.
                        IntegralModels dataModels = new Gson().fromJson(t, IntegralModels.class);

                        if (dataModels != null) {
                            // The first reply's list is kept as the backing list, and later pages
                            // are appended to it.
                            if (integralModels == null) {
                                integralModels = dataModels.getLines();
                            } else {
                                integralModels.addAll(dataModels.getLines());
                            }
                            // Paging continues from the page number in the reply.
                            page = dataModels.getPage();
                            integralAdapter.setIntegralModels(integralModels);
                            // Equality check: page 2 of 3 keeps pull-up on, page 3 of 3 turns it
                            // off.
                            if (dataModels.getPage() == dataModels.getTotalPages()) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }

                            // topView is present only when the type was empty or "all" at view
                            // creation.
                            if (topView != null) {
                                usableCount.setText(String.valueOf(dataModels.getUsableCount()));
                            }

                        }

                        isLoad = true;
                        AuLogUtil.d("result", String.valueOf(dataModels));

                    }

                    @Override
                    public void onEnd() {
                        // Clears the spinner and stops both pull animations so the next gesture
                        // can start.
                        layoutLoad.setVisibility(View.GONE);
                        listView.stopLoadMore();
                        listView.stopRefresh();
                    }

                    @Override
                    public void onFailure() {
                        isLoad = false;
                        layoutContent.setVisibility(View.GONE);
                        // The first failure inflates the error layout and hooks its retry button
                        // to this fragment; later failures only make it visible.
                        if (layoutError == null) {
                            layoutError = viewStub.inflate();
                            btnRefresh = layoutError.findViewById(R.id.btnRefresh);
                            btnRefresh.setOnClickListener(UserIntegralFragment.this);
                        } else {
                            layoutError.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError() {
                        // Same steps as onFailure.
                        isLoad = false;
                        layoutContent.setVisibility(View.GONE);
                        if (layoutError == null) {
                            layoutError = viewStub.inflate();
                            btnRefresh = layoutError.findViewById(R.id.btnRefresh);
                            btnRefresh.setOnClickListener(UserIntegralFragment.this);
                        } else {
                            layoutError.setVisibility(View.VISIBLE);
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry leaves rows and page untouched, so it resends the request that failed.
            case R.id.btnRefresh:
                loadIntegralList();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Clearing rows and page lets the page 1 reply replace the entire list.
        integralModels = null;
        page = 1;
        loadIntegralList();
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one received, appending to the held rows.
        loadIntegralList();
    }
}
