/*
 * Shows the user's orders of one state in a pull-to-refresh list, paged from
 * /product/order/list.json through the host OrderActivity's request helper and its liteHttp
 * client. Loading starts the first time the page becomes visible, and it repeats on each resume
 * after a successful load. The orderModels list and the page counter are shared by every load
 * path. A null orderModels means the next request asks for page 1 and replaces the list; otherwise
 * it asks for page + 1 and appends. Delete, receive and cancel each end, on success, by clearing
 * that state and reloading from the first page.
 */
package com.velratra.wecan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.user.OrderActivity;
import com.velratra.wecan.activity.user.OrderDetailActivity;
import com.velratra.wecan.adapter.UserOrderShopAdapter;
import com.velratra.wecan.bean.model.OrderModel;
import com.velratra.wecan.bean.model.OrderModels;
import com.velratra.wecan.ctype.ProductOrderState;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.Collections;
import java.util.List;

/**
 * description：个人中心订单列表
 */
public class UserOrderFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Set in onCreate by casting the host, so hosting this fragment in any other activity type
     * throws ClassCastException there; every request below is built and run through it.
     */
    private OrderActivity activity;// 宿主　activity
    private View view;// 容器
    private LinearLayout layoutLoad;//加载层
    private ViewStub viewStub;//异常层
    private FrameLayout layoutContent;// 内容层
    private FrameLayout dataLoadLayout;
    /**
     * True once a list request has succeeded and false again after a failure or error; it decides
     * whether onStart hides the content behind the full-page loader and whether onResume reloads.
     */
    private boolean isLoad = false;//是否加载成功
    private View layoutError;//错误提示层
    private TextView btnRefresh;//刷新
    private XListView listView;// 列表对象
    private UserOrderShopAdapter shopAdapter;// 列表适配器
    /**
     * Null means no page is held, so the next load requests page 1 and assigns the result instead
     * of appending; it is also null while a reload is pending, which the item click checks.
     */
    private List<OrderModel> orderModels;//订单列表
    /**
     * Matched against ProductOrderState values in loadOrderList; empty or "all" requests every
     * state, so the setter must run before the first load to filter.
     */
    private String orderType = "all";//订单类型
    /**
     * Holds the last page number the server reported, not the next one to ask for; load-more
     * requests page + 1.
     */
    private int page = 1;//页码
    /**
     * Cleared on the first visible hint so the initial load runs only once; onResume reloads only
     * after it has been cleared.
     */
    private boolean isFirst = true;// 是否第一次

    /**
     * 获取订单类型
     * @return 订单类型
     */
    public String getOrderType() {
        return orderType;
    }

    /**
     * 设置订单类型
     * @param orderType 订单类型
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (OrderActivity) getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view re-creation, and it is detached from any previous
        // parent first, because a view that already has a parent cannot be added to another
        // container.
        if (view == null) {
            view = inflater.inflate(R.layout.user_order_fragment_layout, null);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // 初始化视图
        initView(view);
        return view;
    }

    /**
     * 初始化视图
     * @param view 根容器
     */
    private void initView(View view) {
        layoutLoad = (LinearLayout) view.findViewById(R.id.baseLoad);
        viewStub = (ViewStub) view.findViewById(R.id.baseError);
        layoutContent = (FrameLayout) view.findViewById(R.id.baseContent);
        dataLoadLayout = (FrameLayout) view.findViewById(R.id.dataLoadLayout);
        listView = (XListView) view.findViewById(R.id.listView);
        // Load-more stays off until a successful response shows that more pages remain.
        listView.setPullLoadEnable(false);// 设置不显示上拉加载
        listView.setPullRefreshEnable(true);// 设置显示下拉刷新
        // The adapter is built with the list as it is now, possibly null; later results reach it
        // through setOrderModels.
        shopAdapter = new UserOrderShopAdapter(this, orderModels);
        listView.setAdapter(shopAdapter);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (orderModels == null) {
                    // A reload is in progress and the rows shown are stale.
                    return;
                }
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                // Positions are offset by one, so row position 1 maps to orderModels index 0; only
                // the order id is passed to the detail screen.
                intent.putExtra("order_data", orderModels.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 首次可见时加载
        if (isVisibleToUser && isFirst) {
            isFirst = false;
            // Clearing the list makes the request ask for page 1 and replace any rows already
            // held.
            orderModels = null;
            // 加载订单列表
            loadOrderList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 已加载过时重新加载
        if (isLoad && !isFirst) {
            // A resume after a successful load re-fetches page 1, so the list shows fresh
            // first-page data each time the page comes back.
            orderModels = null;
            // 加载订单列表
            loadOrderList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 加载订单列表
     */
    private void loadOrderList() {
        StringRequest request = activity.getRequest("/product/order/list.json");
        // -------订单类型--------
        if (AuStrUtil.isEmpty(orderType) || "all".equals(orderType)) {
            // 所有
            request.addUrlParam("state", "all");
        } else {
            // An orderType that matches none of these four values adds no state parameter at all.
            if (ProductOrderState.UNPAY.getValue().equals(orderType)) {
                // 未支付
                request.addUrlParam("state", "unpay");
            } else if (ProductOrderState.CONFIRMED.getValue().equals(orderType)) {
                // 未发货
                request.addUrlParam("state", "undelivery");
            } else if (ProductOrderState.DELIVRIED.getValue().equals(orderType)) {
                // 未收货
                request.addUrlParam("state", "unreceive");
            } else if (ProductOrderState.RECEIVED.getValue().equals(orderType)) {
                // 未评价
                request.addUrlParam("state", "unevaluate");
            }
        }
        // -------分页--------
        if (orderModels == null) {
            // Example: after a response reporting page 2, load-more sends page 3; a refresh nulls
            // the list and sends 1.
            request.addUrlParam("page", String.valueOf(1));
        } else {
            request.addUrlParam("page", String.valueOf(page + 1));
        }
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {

            @Override
            public void onStart() {
                // The full-page loader appears only before the first success or after a failure,
                // so pull-to-refresh and load-more keep the list on screen.
                if (!isLoad) {
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String jsonDatas) {
                layoutContent.setVisibility(View.VISIBLE);
                if (layoutError != null) {
                    layoutError.setVisibility(View.GONE);
                }
                // A null parse result leaves the list and page unchanged but still marks the load
                // as successful below.
                OrderModels models = new Gson().fromJson(jsonDatas, OrderModels.class);
                if (models != null) {
                    if (orderModels == null) {
                        orderModels = models.getOrders();
                    } else {
                        // Load-more appends the new orders to the list built from earlier pages.
                        orderModels.addAll(models.getOrders());
                    }
                    page = models.getPage();
                    // 加载订单列表
                    shopAdapter.setOrderModels(orderModels);
                    // Load-more is turned off when the reported page equals totalPages, for
                    // example page 3 of 3; page 2 of 3 turns it on.
                    if (models.getPage() == models.getTotalPages()) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                }
                isLoad = true;
                AuLogUtil.d("result", String.valueOf(models));
            }

            @Override
            public void onEnd() {
                // Runs after success and failure alike, so both pull indicators stop whichever of
                // them started the request.
                layoutLoad.setVisibility(View.GONE);
                listView.stopLoadMore();// 停止加载
                listView.stopRefresh();// 停止刷新
            }

            @Override
            public void onFailure() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                // A ViewStub can be inflated only once, so the error layer is inflated on the
                // first failure and its retry button is wired then; later failures just show it
                // again.
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(UserOrderFragment.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                // An error is handled exactly like a failure: content hidden, error layer shown,
                // retry wired.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(UserOrderFragment.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

        }));
    }

    /**
     * 删除订单
     *
     * @param orderId 订单编号
     */
    public void loadDeleteOrder(String orderId) {
        // While the request runs, the overlay covers the list; on success the list is discarded
        // and page 1 is reloaded so the deleted order drops out.
        StringRequest request = activity.getRequest("/product/order/delete.json");
        request.addUrlParam("orderId", orderId);
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {
            @Override
            public void onStart() {
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String jsonDatas) {
                orderModels = null;
                page = 1;
                loadOrderList();
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(activity, R.string.net_error_text);
            }
        }));
    }

    /**
     * 确认收货
     *
     * @param orderId 订单编号
     */
    public void loadReceiveOrder(String orderId) {
        // Follows the same flow as deletion: the overlay shows during the call, and a success
        // triggers a full reload from page 1.
        StringRequest request = activity.getRequest("/product/order/receive.json");
        request.addUrlParam("orderId", orderId);
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {
            @Override
            public void onStart() {
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String jsonDatas) {
                orderModels = null;
                page = 1;
                loadOrderList();
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(activity, R.string.net_error_text);
            }
        }));
    }

    /**
     * 取消订单
     *
     * @param orderId 订单编号
     * @param reason  订单原因
     */
    public void loadCancelOrder(String orderId, String reason) {
        StringRequest request = activity.getRequest("/product/order/cancel.json");
        request.addUrlParam("orderId", orderId);
        // The cancel reason is sent as given, alongside the order id.
        request.addUrlParam("reason", reason);
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {
            @Override
            public void onStart() {
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String jsonDatas) {
                orderModels = null;
                page = 1;
                loadOrderList();
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(activity, R.string.net_error_text);
            }
        }));
    }

    /**
     * 去支付
     * Asks the billing path as OrderDetailActivity's pay button does.
     *
     * @param orderId 订单编号
     */
    public void loadPay(String orderId) {
        // The single order id is wrapped in a one-element list, and this screen's overlay layout
        // is passed along with it.
        OrderDetailActivity.loadPay(activity, "product", Collections.singletonList(orderId), dataLoadLayout);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnRefresh) {
            // Retry keeps the current list state, so after a failed first load it asks for page 1,
            // and after a failed load-more it asks for the next page again.
            loadOrderList();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1, and the list is replaced when the response
        // arrives.
        orderModels = null;
        page = 1;
        loadOrderList();
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps the list, so the request asks for page + 1 and appends to what is held.
        loadOrderList();
    }
}
