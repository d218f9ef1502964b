/*
 * Shows a paged list of partners for one floor value inside a ChannelPartnerActivity, loading each
 * page asynchronously through the activity's request builder and HTTP client. Visibility,
 * pull-to-refresh and the retry button on the error screen start a fetch, and pulling up loads the
 * following page. The partner list built so far and the last page number from the server persist
 * between fetches and choose the next page parameter. Responses move the screen between a loading
 * layout, the content layout and an error layout inflated lazily from a stub.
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
import com.velratra.wecan.activity.user.ChannelPartnerActivity;
import com.velratra.wecan.adapter.UserChannelPartnerAdapter;
import com.velratra.wecan.bean.model.ChannelPartnerModel;
import com.velratra.wecan.bean.model.ChannelPartnerModels;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

/**
 * <p>
 * 用户渠道合作伙伴
 */
public class UserChannelPartnerFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Cached layout tree, reused whenever the view is recreated.
     */
    private View view;
    /**
     * Cast from getActivity in onCreate, so the host must be a ChannelPartnerActivity or a
     * ClassCastException is thrown; provides getRequest and liteHttp.
     */
    private ChannelPartnerActivity activity;
    private LinearLayout layoutLoad;
    private ViewStub viewStub;
    private View layoutError;
    private LinearLayout layoutContent;
    private TextView btnRefresh;
    private XListView listView;
    /**
     * Partners loaded so far; null signals that the next request must be for page 1.
     */
    private List<ChannelPartnerModel> channelPartnerModels;
    private UserChannelPartnerAdapter channelPartnerAdapter;
    /**
     * Set once a response arrives so subsequent fetches keep the list visible rather than swapping
     * in the loading layout; reset by failures and errors.
     */
    private boolean isLoad = false;

    /**
     * Passed as-is as the floor query parameter; changing it takes effect on the next fetch.
     */
    private String floor = "1";

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (ChannelPartnerActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation happens once; afterwards the cached tree is returned.
        if (view == null) {
            view = inflater.inflate(R.layout.user_channel_partner_fragment_layout, null);
        }
        // The cached tree may still belong to the previous container, and a view with a parent
        // cannot be added elsewhere, so it is removed first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Called every time, rebinding a fresh adapter to the partner list currently held.
        initView(view);
        return view;
    }

    private void initView(View view) {
        layoutLoad = (LinearLayout) view.findViewById(R.id.baseLoad);
        viewStub = (ViewStub) view.findViewById(R.id.baseError);
        layoutContent = (LinearLayout) view.findViewById(R.id.baseContent);

        listView = (XListView) view.findViewById(R.id.listView);
        // Pull-up loading is enabled only after a response reports further pages.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        channelPartnerAdapter = new UserChannelPartnerAdapter(this, channelPartnerModels);
        listView.setAdapter(channelPartnerAdapter);
        listView.setXListViewListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Dropping the list forces page 1 to be fetched every time the fragment becomes
            // visible.
            channelPartnerModels = null;
            loadPartnerList();
        }
    }

    /**
     * Holds the page number the server last returned; the next request uses one more than this.
     */
    private int page = 1;

    /**
     * 用户渠道合作伙伴列表
     */
    private void loadPartnerList() {
        StringRequest request = activity.getRequest("/partner/list.json");
        request.addUrlParam("floor", floor);
        // Example: with partners held and page at 4, this requests page 5; after a reset the list
        // is null and page 1 is requested regardless of page.
        if (channelPartnerModels == null) {
            request.addUrlParam("page", String.valueOf(1));
        } else {
            request.addUrlParam("page", String.valueOf(page + 1));
        }
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {
            @Override
            public void onStart() {
                // The full loading layout appears only before the first response or after a
                // failure; otherwise the pull indicators show progress.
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
                // If parsing yields null the list is left unchanged, yet isLoad still becomes true
                // below.
                ChannelPartnerModels models = new Gson().fromJson(s, ChannelPartnerModels.class);
                if (models != null) {
                    // The first response supplies the list itself; later responses add their
                    // partners to it.
                    if (channelPartnerModels == null) {
                        channelPartnerModels = models.getPartners();
                    } else {
                        channelPartnerModels.addAll(models.getPartners());
                    }
                    page = models.getPage();
                    channelPartnerAdapter.setChannelPartnerModels(channelPartnerModels);

                    //设置是否分页
                    //setPullLoadEnable  上拉加载更多
                    boolean isLoadMore = false;
                    // Example: page 1 of 3 keeps pull-up loading on; page 3 of 3 turns it off.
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
                // Runs whatever the outcome, hiding the loader and stopping both the refresh and
                // the load-more indicators.
                layoutLoad.setVisibility(View.GONE);
                listView.stopLoadMore();
                listView.stopRefresh();
            }

            @Override
            public void onFailure() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                // The stub can be inflated only once, so the first failure inflates it and wires
                // the retry button, and later failures just show it.
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(UserChannelPartnerFragment.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                // Handled exactly like onFailure.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(UserChannelPartnerFragment.this);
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
                // Retries with the current state: page 1 if no partners are held, otherwise the
                // page after the last one received.
                loadPartnerList();
                break;

        }
    }

    @Override
    public void onRefresh() {
        // Both resets together make the fetch begin again at page 1 and replace the list.
        channelPartnerModels = null;
        page = 1;
        loadPartnerList();
    }

    @Override
    public void onLoadMore() {
        // Requests page + 1 when partners are held and appends the result.
        loadPartnerList();
    }
}
