/*
 * Shows the user's robot orders in a paged, pull-to-refresh list from the robot.html endpoint,
 * with two summary texts taken from the same reply. robotOrders and page decide each request: a
 * null list asks for page 1 and replaces, otherwise page + 1 is requested and appended. onResume,
 * becoming visible, pull-down and pull-up all call loadPageData. A failure or error swaps the
 * content for an error panel built from a ViewStub, whose retry button leads back to onClick.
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
import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.adapter.RobotOrderAdapter;
import com.velratra.wecan.bean.model.BaseListModel;
import com.velratra.wecan.bean.model.RobotOrderModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

public class RobotFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

    private MainActivity activity;

    /**
     * onFailure and onError set it false, so the next request's onStart shows the loading panel in
     * place of the content; onSuccess sets it back to true.
     */
    private boolean isLoad = true;    //true:无错误提示页面，false:错误提示页面

    private LinearLayout layoutLoad;            //正在加载
    private ViewStub viewStub;                //异常加载提示
    private LinearLayout layoutContent;         //服务器数据显示内容
    private View layoutError;                 //错误信息提示

    private View view;      //布局View，防止重复加载

    private TextView btnRefresh;  //刷新
    private XListView listView;
    private RobotOrderAdapter robotOrderAdapter;
    /**
     * null makes the next loadPageData request page 1 and replace the list.
     */
    private List<RobotOrderModel> robotOrders;
    private TextView shouyi1;
    private TextView shouyi2;

    /**
     * Last page reported by the server, e.g. after a reply with page 2 a load-more sends p=3.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadPageData uses getRequestGet and liteHttp from the host, so the host must be
        // MainActivity or this cast throws.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.robot_fragment_layout, null);
        }
        //缓存的view需要判断是否已经被加入到parent，如果有则需要移除，不然当view已经有parent的时候，
        // 如果其他Fragment还在use这个view的时候，会报錯
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        initView(view);
        AuLogUtil.d("state--->", "RobotFragment onCreateView");
        return view;
    }

    /**
     * Only binds widgets and list listeners; no adapter is set here, because the first successful
     * reply creates it.
     */
    private void initView(View view) {
        layoutLoad = view.findViewById(R.id.baseLoad);
        viewStub = view.findViewById(R.id.baseError);
        layoutContent = view.findViewById(R.id.baseContent);

        listView = (XListView) view.findViewById(R.id.listView);
        shouyi1 = view.findViewById(R.id.shouyi1);
        shouyi2 = view.findViewById(R.id.shouyi2);

        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    public void onResume() {
        AuLogUtil.d("state--->", "RobotFragment onResume");
        super.onResume();
        // Every resume discards the list and reloads page 1, so returning to the screen always
        // refetches from the start.
        robotOrders = null;
        page = 1;
        loadPageData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this and onResume both fire, two page-1 requests go out and each reply replaces
        // robotOrders in turn. page is not reset here, but a null list already forces p=1.
        if (isVisibleToUser) {
            robotOrders = null;
            loadPageData();
        }
    }

    /**
     * 获取数据
     */
    private void loadPageData() {
        StringRequest request = activity.getRequestGet("/index/robot/robot.html");
        // p depends only on whether robotOrders is null; page is then taken from the reply in
        // onSuccess.
        if (robotOrders == null) {
            request.addUrlParam("p", String.valueOf(1));
        } else {
            request.addUrlParam("p", String.valueOf(page + 1));
        }
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity, true) {
            @Override
            public void onStart() {
                if (!isLoad) {//正在加载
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
                Gson gson = new Gson();
                BaseListModel response = gson.fromJson(result, BaseListModel.class);
                if (response != null) {
                    // Both summary texts are refreshed on every successful reply, including
                    // appended pages.
                    shouyi1.setText(response.getStr1());
                    shouyi2.setText(response.getStr2());
                    // A reply for page 1 replaces the list even if one exists, so a page-1 retry
                    // after a failure does not duplicate rows.
                    if (robotOrders != null && response.getPage() != 1) {
                        robotOrders.addAll(response.getRobotOrderList());
                    } else {
                        robotOrders = response.getRobotOrderList();
                    }

                    page = response.getPage();
                    // The adapter is created on the first successful reply and reused afterwards,
                    // with an explicit notifyDataSetChanged after its models are replaced.
                    if (robotOrderAdapter == null) {
                        robotOrderAdapter = new RobotOrderAdapter(activity, robotOrders);
                        listView.setAdapter(robotOrderAdapter);
                    } else {
                        robotOrderAdapter.setModels(robotOrders);
                        robotOrderAdapter.notifyDataSetChanged();
                    }
                    // When page equals totalPages, e.g. 3 of 3, load-more is turned off; otherwise
                    // pulling up requests the next page.
                    if (response.getPage() == response.getTotalPages()) {//分页结束
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                }
                isLoad = true;
            }

            @Override
            public void onEnd() {
                layoutLoad.setVisibility(View.GONE);
                listView.stopLoadMore();
                listView.stopRefresh();
            }

            @Override
            public void onFailure() {
                // Both failure callbacks hide the content, clear isLoad and show the error panel.
                // A ViewStub can be inflated only once, so later errors reuse layoutError by
                // making it visible again.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(RobotFragment.this);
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
                    btnRefresh = layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(RobotFragment.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Retry keeps robotOrders and page, so it asks for the same page that the failed
            // request did.
            case R.id.btnRefresh:
                loadPageData();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-down resets the list and page so the reply replaces everything from page 1.
        robotOrders = null;
        page = 1;
        loadPageData();
    }

    @Override
    public void onLoadMore() {
        // robotOrders stays non-null here, so the request asks for page + 1 and the reply is
        // appended.
        loadPageData();
    }

}
