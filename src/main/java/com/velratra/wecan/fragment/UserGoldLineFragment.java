/*
 * Shows a paged, pull-to-refresh list of gold entries filtered by goldLineType, fetched as JSON
 * from /member/gold/list.json through the hosting GoldLineActivity's request builder and liteHttp
 * client. Each time the fragment becomes visible, and on each pull-down refresh, the gathered rows
 * are cleared and page 1 is requested, while a pull-up asks for the page after the last one
 * received. One load method drives every request, and its callbacks switch between the loading,
 * content and lazily inflated error layouts. When the type is empty or "all", a header above the
 * list shows the usable amount from the latest response.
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
import com.velratra.wecan.activity.user.GoldLineActivity;
import com.velratra.wecan.adapter.UserGoldLineAdapter;
import com.velratra.wecan.bean.model.GoldLineModel;
import com.velratra.wecan.bean.model.GoldLineModels;
import com.velratra.wecan.ctype.BalanceType;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

public class UserGoldLineFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Root view, inflated once and kept so the same layout is reused when the fragment's view is
     * rebuilt.
     */
    private View view;
    /**
     * Captured in onCreate; loads call its getRequest and liteHttp, so it must be set before any
     * load runs.
     */
    private GoldLineActivity activity;

    private LinearLayout layoutLoad;
    /**
     * Placeholder for the error layout, inflated only on the first failure; after that layoutError
     * is shown and hidden directly.
     */
    private ViewStub viewStub;
    private View layoutError;
    private LinearLayout layoutContent;
    private TextView btnRefresh;

    private View topView;
    private XListView listView;
    private UserGoldLineAdapter userGoldLineAdapter;

    /**
     * False until a load succeeds and reset on failure; while false, onStart covers the content
     * with the full loading view.
     */
    private boolean isLoad = false;

    /**
     * Rows gathered across pages; null makes the next request start at page 1, otherwise it asks
     * for page + 1 and appends.
     */
    private List<GoldLineModel> goldLineModels;
    private TextView usableCount;


    // balanceType：in 收入，out 支出，all 全部

    private String goldLineType = "all";

    public String getGoldLineType() {
        return goldLineType;
    }

    /**
     * The header choice is made in initView, so a new type set after the view exists changes only
     * the request, not the header.
     */
    public void setGoldLineType(String goldLineType) {
        this.goldLineType = goldLineType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        activity = (GoldLineActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.user_gold_line_fragment_layout, null);
        }
        // A retained view may still be attached to the old container; detaching it avoids the
        // "child already has a parent" error when it is added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // Runs on every view creation, so the adapter is rebuilt with whatever rows are currently
        // held.
        initView(view);

        return view;
    }

    /**
     * Page of the last successful response as reported by the server; a load-more sends page + 1.
     */
    private int page = 1;

    private void initView(View view) {
        layoutLoad = view.findViewById(R.id.baseLoad);
        viewStub = view.findViewById(R.id.baseError);
        layoutContent = view.findViewById(R.id.baseContent);


        listView = view.findViewById(R.id.listView);
        // Pull-up stays off until a response shows there are more pages.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        userGoldLineAdapter = new UserGoldLineAdapter(this, goldLineModels);
        listView.setAdapter(userGoldLineAdapter);
        listView.setXListViewListener(this);

        if (AuStrUtil.isEmpty(goldLineType) || "all".equals(goldLineType)) {//全部明细时显示可用数量头部
            // The null check stops the header being added a second time when initView reruns on
            // the retained view.
            if (topView == null) {
                topView = LayoutInflater.from(activity).inflate(R.layout.user_gold_line_item_top_layout, null);
                usableCount = topView.findViewById(R.id.usableCount);
                listView.addHeaderView(topView);
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Discarding the rows makes this load start again at page 1.
        if (isVisibleToUser) {
            goldLineModels = null;
            loadGoldLineList();
        }
    }

    private void loadGoldLineList() {
        StringRequest stringRequest = activity.getRequest("/member/gold/list.json");
        // A type that is not empty, "all", IN or OUT adds no balanceType parameter at all.
        if (!AuStrUtil.isEmpty(goldLineType) && !"all".equals(goldLineType)) {
            if (BalanceType.IN.getValue().equals(goldLineType)) {
                stringRequest.addUrlParam("balanceType", "in");
            } else if (BalanceType.OUT.getValue().equals(goldLineType)) {
                stringRequest.addUrlParam("balanceType", "out");
            }
        } else {
            stringRequest.addUrlParam("balanceType", "all");
        }

        // Example: after pages 1 and 2 have loaded, page is 2 and this sends page=3. After a
        // refresh or visibility change the list is null and page=1 is sent.
        if (goldLineModels == null) {
            stringRequest.addUrlParam("page", String.valueOf(1));
        } else {
            stringRequest.addUrlParam("page", String.valueOf(page + 1));
        }
        activity.liteHttp.executeAsync(stringRequest
                .setHttpListener(new ApiResponseListener(activity) {
                    @Override
                    public void onStart() {
                        AuLogUtil.d("isLoad-->", "" + isLoad);
                        // Only the first load, or one after a failure, hides the list behind the
                        // spinner; refresh and load-more keep it on screen.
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

                        // A null parse result leaves rows and paging untouched but still marks the
                        // load as done.
                        GoldLineModels dataModels = new Gson().fromJson(t, GoldLineModels.class);

                        if (dataModels != null) {
                            // The first page's list object becomes the backing list, and later
                            // pages are appended to it in place.
                            if (goldLineModels == null) {
                                goldLineModels = dataModels.getLines();
                            } else {
                                goldLineModels.addAll(dataModels.getLines());
                            }
                            page = dataModels.getPage();
                            userGoldLineAdapter.setGoldLineModels(goldLineModels);
                            // Exact equality: page 3 of 3 turns pull-up off, page 2 of 3 leaves it
                            // on.
                            if (dataModels.getPage() == dataModels.getTotalPages()) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }

                            // topView exists only if the type was empty or "all" when the view was
                            // built.
                            if (topView != null) {
                                usableCount.setText(String.valueOf(dataModels.getUsableQuntity()));
                            }

                        }

                        isLoad = true;
                        AuLogUtil.d("result", String.valueOf(dataModels));

                    }

                    @Override
                    public void onEnd() {
                        // Clears the spinner and ends any running pull-down or pull-up animation
                        // so the list can take the next gesture.
                        layoutLoad.setVisibility(View.GONE);
                        listView.stopLoadMore();
                        listView.stopRefresh();
                    }

                    @Override
                    public void onFailure() {
                        isLoad = false;
                        layoutContent.setVisibility(View.GONE);
                        // The error layout is inflated and its retry button wired to this fragment
                        // once; later failures just show it again.
                        if (layoutError == null) {
                            layoutError = viewStub.inflate();
                            btnRefresh = layoutError.findViewById(R.id.btnRefresh);
                            btnRefresh.setOnClickListener(UserGoldLineFragment.this);
                        } else {
                            layoutError.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError() {
                        // Handled the same way as onFailure: content hidden, error shown, and the
                        // next load shows the spinner again.
                        isLoad = false;
                        layoutContent.setVisibility(View.GONE);
                        if (layoutError == null) {
                            layoutError = viewStub.inflate();
                            btnRefresh = layoutError.findViewById(R.id.btnRefresh);
                            btnRefresh.setOnClickListener(UserGoldLineFragment.this);
                        } else {
                            layoutError.setVisibility(View.VISIBLE);
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry keeps the rows and page, so it repeats the failed request: page 1 if nothing
            // has loaded yet, else the next page.
            case R.id.btnRefresh:
                loadGoldLineList();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Clearing both rows and page makes the reply to page 1 replace the whole list.
        goldLineModels = null;
        page = 1;
        loadGoldLineList();
    }

    @Override
    public void onLoadMore() {
        loadGoldLineList();
    }
}
