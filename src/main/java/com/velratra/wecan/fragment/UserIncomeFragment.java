/*
 * Shows a paged, pull-to-refresh list of income records for the hosting IncomeActivity, filtered
 * by a state value and fetched from one of two endpoints chosen by incomeType. setParams supplies
 * both values, and each load reads them afresh. A visibility change or pull-down refresh clears
 * the rows and requests page 1, while pull-up requests the page after the last one received. A
 * single load method builds each request, and its callbacks switch between the loading, content
 * and lazily inflated error layouts; the error layout's retry button calls the same method.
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
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.IncomeActivity;
import com.velratra.wecan.adapter.UserIncomeAdapter;
import com.velratra.wecan.bean.model.AgentIncomeModel;
import com.velratra.wecan.bean.model.AgentIncomeModels;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

public class UserIncomeFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Inflated once and kept, so the list and adapter survive the fragment's view being rebuilt.
     */
    private View view;
    /**
     * Set in onCreate; every load uses its getRequest and liteHttp, so it must exist before a load
     * starts.
     */
    private IncomeActivity activity;

    private LinearLayout layoutLoad;
    /**
     * Error layout placeholder, inflated on the first failure only.
     */
    private ViewStub viewStub;
    private View layoutError;
    private LinearLayout layoutContent;
    private TextView btnRefresh;

    private XListView listView;
    private UserIncomeAdapter agentIncomeAdapter;
    /**
     * Stays false until a load succeeds and goes back to false on failure; while false, onStart
     * shows the full loading view.
     */
    private boolean isLoad = false;

    /**
     * Rows gathered across pages; null means the next request asks for page 1 rather than page +
     * 1.
     */
    private List<AgentIncomeModel> agentIncomeModels;

    /**
     * Values are read when each request is built, so they apply from the next load; set them
     * before the fragment becomes visible.
     */
    public void setParams(String state, String incomeType) {
        this.state = state;
        this.incomeType = incomeType;
    }

    // state：收益状态；incomeType：agent 或 channel，决定请求地址
    private String state = "01", incomeType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host is not an IncomeActivity.
        activity = (IncomeActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.user_income_fragment_layout, null);
        }
        // A retained view may still sit in the old container and must be detached before the
        // framework adds it again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // Reruns each time, rebuilding the adapter from the rows currently held.
        initView(view);

        return view;
    }

    /**
     * Page last reported by the server; load-more requests page + 1.
     */
    private int page = 1;

    private void initView(View view) {
        layoutLoad = view.findViewById(R.id.baseLoad);
        viewStub = view.findViewById(R.id.baseError);
        layoutContent = view.findViewById(R.id.baseContent);


        listView = view.findViewById(R.id.listView);
        // Pull-up is turned on only after a response reports more pages.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        agentIncomeAdapter = new UserIncomeAdapter(this, agentIncomeModels);
        listView.setAdapter(agentIncomeAdapter);
        listView.setXListViewListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clearing the rows forces this load to start from page 1.
        if (isVisibleToUser) {
            agentIncomeModels = null;
            loadIncomeList();
        }
    }

    private void loadIncomeList() {
        String suffix = "";
        // Any other incomeType, including the empty default, leaves the suffix empty, and that
        // empty suffix is passed to getRequest.
        if ("agent".equals(incomeType)) {
            suffix = "/member/income/agent/reward/list.json";
        } else if ("channel".equals(incomeType)) {
            suffix = "/member/income/partner/reward/list.json";
        }
        StringRequest stringRequest = activity.getRequest(suffix);
        stringRequest.addUrlParam("state", state);
        // Example: with two pages loaded, page is 2 and this sends page=3; after a refresh the
        // list is null and page=1 is sent.
        if (agentIncomeModels == null) {
            stringRequest.addUrlParam("page", String.valueOf(1));
        } else {
            stringRequest.addUrlParam("page", String.valueOf(page + 1));
        }
        activity.liteHttp.executeAsync(stringRequest
                .setHttpListener(new ApiResponseListener(activity) {
                    @Override
                    public void onStart() {
                        // Only the first load, or one after a failure, hides the content behind
                        // the spinner.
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

                        // If parsing yields null, the rows and paging are left as they were but
                        // the load still counts as done.
                        AgentIncomeModels dataModels = new Gson().fromJson(t, AgentIncomeModels.class);

                        if (dataModels != null) {
                            // The first page's list becomes the backing list; later pages are
                            // appended to that same object.
                            if (agentIncomeModels == null) {
                                agentIncomeModels = dataModels.getLines();
                            } else {
                                agentIncomeModels.addAll(dataModels.getLines());
                            }
                            // Paging follows the page the server reports, not the one requested.
                            page = dataModels.getPage();
                            agentIncomeAdapter.setAgentIncomeModels(agentIncomeModels);
                            // Pull-up stops only when the page equals totalPages exactly, e.g.
                            // page 3 of 3.
                            if (dataModels.getPage() == dataModels.getTotalPages()) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }

                        }

                        isLoad = true;
                        AuLogUtil.d("result", String.valueOf(dataModels));

                    }

                    @Override
                    public void onEnd() {
                        // Hides the spinner and ends both pull animations so the list can take the
                        // next gesture.
                        layoutLoad.setVisibility(View.GONE);
                        listView.stopLoadMore();
                        listView.stopRefresh();
                    }

                    @Override
                    public void onFailure() {
                        isLoad = false;
                        layoutContent.setVisibility(View.GONE);
                        // Inflates the error layout once and wires its retry button to this
                        // fragment; later failures just show it.
                        if (layoutError == null) {
                            layoutError = viewStub.inflate();
                            btnRefresh = layoutError.findViewById(R.id.btnRefresh);
                            btnRefresh.setOnClickListener(UserIncomeFragment.this);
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
                            btnRefresh = layoutError.findViewById(R.id.btnRefresh);
                            btnRefresh.setOnClickListener(UserIncomeFragment.this);
                        } else {
                            layoutError.setVisibility(View.VISIBLE);
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry keeps the rows and page, so it repeats the failed request for the same page.
            case R.id.btnRefresh:
                loadIncomeList();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting rows and page makes page 1 replace the whole list.
        agentIncomeModels = null;
        page = 1;
        loadIncomeList();
    }

    @Override
    public void onLoadMore() {
        loadIncomeList();
    }
}
