/*
 * Shows the published-history list for one product, paging through a JSON endpoint keyed by the
 * buyId from the "treature_data" intent extra. onResume, pull-to-refresh, load-more, the retry
 * button and a RETRY_CODE message all lead to loadTreasureHistoryPublishList. That method picks
 * the page from whether treasureRecordModels is null, and its success callback replaces or appends
 * rows. The isLoad flag decides whether a request covers the screen with the loading layout, and a
 * failure inflates the error stub once and reuses it afterwards. The handler's HAND_CODE loop
 * counts down waiting records by one second per message while it runs.
 */
package com.velratra.wecan.activity.product;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.ProductTreasureHistoryPublishAdapter;
import com.velratra.wecan.bean.model.TreasureProductModel;
import com.velratra.wecan.bean.model.TreasureRecordModel;
import com.velratra.wecan.bean.model.TreasureRecordModels;
import com.velratra.wecan.ctype.LuckBuyState;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

/**
 * @类型名称 : TreasurelHistoryPublishActivity
 * @包路径名 : com.velratra.wecan.activity.product
 * @功能说明 : 一元夺宝历史公布类
 */
public class TreasurelHistoryPublishActivity extends TitleBaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    /**
     * Message code for the one-second countdown tick; onDestroy removes queued ones so no tick
     * runs after the screen is gone.
     */
    public static final int HAND_CODE = 1090;
    /**
     * Message code that makes the handler send another list request.
     */
    public static final int RETRY_CODE = 1091;
    //请求数据
    private TreasureProductModel treasureProductModel;
    /**
     * 列表视图
     */
    @AuIocView(id = R.id.listView)
    private XListView listView;
    /**
     * 当前页码
     */
    private int page = 1;
    /**
     * 适配器类型
     */
    private ProductTreasureHistoryPublishAdapter adapter;
    /**
     * 一元夺宝历史公布数据
     */
    private List<TreasureRecordModel> treasureRecordModels;
    /**
     * 页面加载布局
     */
    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;
    /**
     * 页面内容布局
     */
    @AuIocView(id = R.id.baseContent)
    private LinearLayout layoutContent;

    /**
     * 重试显示页面
     */
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;
    /**
     * 重试页面
     */
    private View layoutError;
    /**
     * 重试按钮
     */
    private TextView btnRefresh;
    /**
     * 是否刷新过数据
     */
    private boolean isLoad = false;
    /**
     * 倒计时标志
     */
    private boolean countTimeFlag = false;


    /**
     * Both codes share this one handler, and the countdown case requeues itself only while some
     * record still has seconds left.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HAND_CODE:
                    int index = 0;
                    // Each tick lowers the seconds of every WAITING record still above zero and
                    // counts those records. For example, records at 3 and 0 seconds give index 1
                    // and become 2 and 0, so another tick is queued. All-zero seconds, or no
                    // WAITING records, end the loop.
                    if (treasureRecordModels != null && treasureRecordModels.size() > 0) {
                        for (TreasureRecordModel treasureRecordModel : treasureRecordModels) {
                            if (treasureRecordModel.getState().equals(LuckBuyState.WAITING.getValue()) && treasureRecordModel.getOpenCountdownSeconds() > 0) {
                                index++;
                                treasureRecordModel.setOpenCountdownSeconds(treasureRecordModel.getOpenCountdownSeconds() - 1);
                            }
                        }
                        // The adapter gets the same list again after the change so the rows show
                        // the new seconds.
                        adapter.setTreasureRecordModels(treasureRecordModels);
                    }
                    if (index > 0) {
                        countTimeFlag = true;
                    } else {
                        countTimeFlag = false;
                    }
                    if (countTimeFlag) {
                        handler.sendEmptyMessageDelayed(HAND_CODE, 1000);
                    } else {
                        // Clears any tick still queued so the loop stops fully once nothing is
                        // counting down.
                        if (handler.hasMessages(HAND_CODE)) {
                            handler.removeMessages(HAND_CODE);
                        }
                    }

                    break;
                case RETRY_CODE:
                    loadTreasureHistoryPublishList();
                    break;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //传递过来的参数
        treasureProductModel = (TreasureProductModel) getIntent().getSerializableExtra("treature_data");
        setAbContentView(R.layout.product_treasure_history_publish_layout);
        setTitle(R.string.history_publish_text);
        initView();
    }

    private void initView() {
        //添加刷新设置
        listView.setXListViewListener(this);
        //设置适配器
        adapter = new ProductTreasureHistoryPublishAdapter(this, treasureRecordModels);
        // treasureRecordModels is still null here; rows arrive later through
        // setTreasureRecordModels.
        listView.setAdapter(adapter);
        //第一次进入页面关闭加载更多
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response reports a page that differs from totalPages.
        listView.setPullLoadEnable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dropping the list makes every return to the screen start again from page 1 and replace
        // the rows rather than append to them.
        treasureRecordModels = null;
        if (treasureProductModel != null) {
            loadTreasureHistoryPublishList();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeMessages(HAND_CODE);
        super.onDestroy();
    }

    /**
     * 请求历史公布列表
     */
    private void loadTreasureHistoryPublishList() {
        StringRequest request = getRequest("/api/luck_buy/issue_history/list.json");
        // A null list means a fresh load, so page 1 is requested. Otherwise the request asks for
        // the page after the last one the server reported, e.g. after page 2 of 3 it asks for 3. A
        // retry after a failed load-more asks for that same page, because page changes only on
        // success.
        if (treasureRecordModels == null) {
            request.addUrlParam("page", String.valueOf(1));
        } else {
            request.addUrlParam("page", String.valueOf(page + 1));
        }
        request.addUrlParam("buyId", treasureProductModel.getBuyId());
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {

            @Override
            public void onStart() {
                // Only the first load, or a load after a failure has reset isLoad, hides the
                // content behind the loading layout; refreshes and load-more keep the list
                // visible.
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
                // Gson returns null for an empty body, and then the list, page and load-more state
                // are left as they were.
                TreasureRecordModels models = new Gson().fromJson(result, TreasureRecordModels.class);
                if (models != null) {
                    // A fresh load takes the parsed list as the backing list and later pages are
                    // appended to it, so the adapter holds every page loaded since the last reset.
                    if (treasureRecordModels == null) {
                        treasureRecordModels = models.getIssues();
                    } else {
                        treasureRecordModels.addAll(models.getIssues());
                    }
                    page = models.getPage();
                    adapter.setTreasureRecordModels(treasureRecordModels);
                    // Load-more is offered only while the reported page differs from totalPages;
                    // e.g. page 3 of 3 turns it off.
                    if (models.getPage() == models.getTotalPages()) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }

                }

                // Marks that content has been shown so later requests skip the full-screen loader.
                isLoad = true;
                if (models != null) {
                    AuLogUtil.d("result", models.toString());
                }
            }

            @Override
            public void onEnd() {
                layoutLoad.setVisibility(View.GONE);
                // Both stop calls run after every outcome so neither pull indicator is left
                // spinning.
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onFailure() {
                // Resetting isLoad makes the next attempt show the loading layout again. A
                // ViewStub can be inflated only once, so the first failure inflates it and wires
                // the retry button, and later failures show the same view.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(TreasurelHistoryPublishActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                // Same handling as onFailure: the content is hidden and the shared error view is
                // shown.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(TreasurelHistoryPublishActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    @Override
    public void onRefresh() {
        // Clearing the list makes the request ask for page 1 and replace the rows.
        treasureRecordModels = null;
        page = 1;
        loadTreasureHistoryPublishList();
    }

    @Override
    public void onLoadMore() {
        // With a list present this asks for page + 1 and appends the result.
        loadTreasureHistoryPublishList();
    }

    @Override
    public void onClick(View v) {
        // Retry repeats the last kind of request: page 1 if nothing has loaded yet, otherwise the
        // next page.
        if (v.getId() == R.id.btnRefresh) {
            loadTreasureHistoryPublishList();
        }
    }
}
