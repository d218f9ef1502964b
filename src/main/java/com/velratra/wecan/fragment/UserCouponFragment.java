/*
 * Shows the user's coupons for one state in a paged list inside a CouponActivity, requesting pages
 * asynchronously through the activity's request builder and HTTP client. Becoming visible,
 * pull-to-refresh and the retry button on the error screen trigger a fetch, and pulling up fetches
 * the next page. The coupon list gathered so far and the last page number from the server survive
 * between fetches and select the page sent next. Each response switches the screen among a loading
 * layout, the content layout and a stub-inflated error layout.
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
import com.velratra.util.AuStrUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.CouponActivity;
import com.velratra.wecan.adapter.UserCouponAdapter;
import com.velratra.wecan.bean.model.CouponModel;
import com.velratra.wecan.bean.model.CouponModels;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

/**
 * <p>
 * 用户优惠券列表
 */
public class UserCouponFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Layout tree kept after the first inflation and reused on view recreation.
     */
    private View view;
    /**
     * Assigned in onCreate by casting the host, which therefore must be a CouponActivity; source
     * of the request builder and HTTP client.
     */
    private CouponActivity activity;
    private LinearLayout layoutLoad;
    private ViewStub viewStub;
    private View layoutError;
    private LinearLayout layoutContent;
    private TextView btnRefresh;
    private XListView listView;
    /**
     * Coupons held so far; null means the next fetch requests page 1.
     */
    private List<CouponModel> couponModels;
    private UserCouponAdapter couponAdapter;
    /**
     * True after a response, so later fetches keep the list on screen instead of the loading
     * layout; failures reset it.
     */
    private boolean isLoad = false;

    private String couponState = "usable";  //couponState  usable 可用  expired 过期  used 已使用

    public String getCouponState() {
        return couponState;
    }

    /**
     * Takes effect on the next fetch; loadCouponList maps the value to the state parameter.
     */
    public void setCouponState(String couponState) {
        this.couponState = couponState;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (CouponActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tree is inflated once and reused afterwards.
        if (view == null) {
            view = inflater.inflate(R.layout.user_coupon_fragment_layout, null);
        }
        // Because a view may have only one parent, the cached tree is removed from its old
        // container before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Executed on each call, so a new adapter is created over the coupon list currently held.
        initView(view);
        return view;
    }

    private void initView(View view) {
        layoutLoad = (LinearLayout) view.findViewById(R.id.baseLoad);
        viewStub = (ViewStub) view.findViewById(R.id.baseError);
        layoutContent = (LinearLayout) view.findViewById(R.id.baseContent);

        listView = (XListView) view.findViewById(R.id.listView);
        // Load-more remains disabled until a response shows more pages.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        couponAdapter = new UserCouponAdapter(this, couponModels);
        listView.setAdapter(couponAdapter);
        listView.setXListViewListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Nulling the list makes each visibility change reload from page 1.
            couponModels = null;
            loadCouponList();
        }
    }

    /**
     * Page number from the latest response; the next page requested is one higher.
     */
    private int page = 1;

    /**
     * 用户优惠券列表
     */
    private void loadCouponList() {
        StringRequest request = activity.getRequest("/coupon/line/list.json");
        // Empty or "usable" sends usable, "expired" and "used" are passed through, and any other
        // value adds no state parameter.
        if (AuStrUtil.isEmpty(couponState) || "usable".equals(couponState)) {
            request.addUrlParam("state", "usable");
        } else if ("expired".equals(couponState)) {
            request.addUrlParam("state", "expired");
        } else if ("used".equals(couponState)) {
            request.addUrlParam("state", "used");
        }
        // Example: after page 1 arrives the list is non-null, so the next call sends page 2; after
        // a reset page 1 is sent whatever page holds.
        if (couponModels == null) {
            request.addUrlParam("page", String.valueOf(1));
        } else {
            request.addUrlParam("page", String.valueOf(page + 1));
        }
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {
            @Override
            public void onStart() {
                // Only the first fetch, or the first after a failure, swaps the content for the
                // loading layout.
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
                // A null parse result leaves the list untouched, but isLoad is still set to true.
                CouponModels models = new Gson().fromJson(s, CouponModels.class);
                if (models != null) {
                    // Page 1 becomes the list; each later page is appended to it.
                    if (couponModels == null) {
                        couponModels = models.getLines();
                    } else {
                        couponModels.addAll(models.getLines());
                    }
                    page = models.getPage();
                    couponAdapter.setCouponModels(couponModels);
                    // Asks the list to redraw with the updated rows.
                    couponAdapter.notifyDataSetChanged();

                    //设置是否分页
                    //setPullLoadEnable  上拉加载更多
                    boolean isLoadMore = false;
                    // Example: page 3 of 4 leaves pull-up enabled; page 4 of 4 disables it.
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
                // Called after success or failure, so the loader and both pull indicators are
                // always cleared.
                layoutLoad.setVisibility(View.GONE);
                listView.stopLoadMore();
                listView.stopRefresh();
            }

            @Override
            public void onFailure() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                // A ViewStub inflates only once, so the error layout and its retry listener are
                // set up on the first failure and simply made visible later.
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(UserCouponFragment.this);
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
                    btnRefresh.setOnClickListener(UserCouponFragment.this);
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
                // Retry reuses the current state: page 1 without a list, otherwise the page after
                // the last one received.
                loadCouponList();
                break;

        }
    }

    @Override
    public void onRefresh() {
        // Clearing the list and page restarts the listing from page 1 and replaces its contents.
        couponModels = null;
        page = 1;
        loadCouponList();
    }

    @Override
    public void onLoadMore() {
        // With coupons held this fetches page + 1 and appends the response.
        loadCouponList();
    }
}
