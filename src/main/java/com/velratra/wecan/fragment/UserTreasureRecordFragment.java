/*
 * Shows the user's luck-buy issue records in a pull-to-refresh list, paged from
 * /api/luck_buy/member/issue/list.json. It uses the same rule as the order list: a null list means
 * page 1 and replacement, otherwise page + 1 and append. A Handler drives per-second countdowns:
 * each HAND_CODE tick decrements every waiting record's seconds and reposts itself while any
 * record still had time left, and RETRY_CODE reloads the list. Loading starts on the first visible
 * hint and repeats on resume after a success. loadBuy places a one-unit purchase and, on success,
 * hands the parsed result to TreasureBuyActivity and closes the host.
 */
package com.velratra.wecan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.velratra.wecan.activity.product.TreasureActivity;
import com.velratra.wecan.activity.product.TreasureBuyActivity;
import com.velratra.wecan.activity.user.treasure.TreasureRecordActivity;
import com.velratra.wecan.adapter.UserTreasureRecordAdapter;
import com.velratra.wecan.bean.model.TreasureBuyModel;
import com.velratra.wecan.bean.model.TreasureRecordModel;
import com.velratra.wecan.bean.model.TreasureRecordModels;
import com.velratra.wecan.ctype.LuckBuyIssueState;
import com.velratra.wecan.ctype.LuckBuyState;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

/**
 * 个人中心夺宝记录
 */
public class UserTreasureRecordFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

    // --------------页面处理----------------
    private TreasureRecordActivity activity;// 宿主Activity
    /**
     * The progress overlay is shown only while a purchase request runs.
     */
    private FrameLayout dataLoadLayout;
    private View view;// 容器View
    private LinearLayout layoutLoad;//加载层
    private ViewStub viewStub;//异常层
    private FrameLayout layoutContent;// 内容层
    /**
     * True after a successful list load and reset by failure or error; it gates the full-page
     * loader and the reload in onResume.
     */
    private boolean isLoad = false;//是否加载成功
    private View layoutError;//错误提示层
    private TextView btnRefresh;//刷新
    private XListView listView;// 列表对象
    private UserTreasureRecordAdapter adapter;// 适配器对象
    /**
     * Null makes the next load ask for page 1 and replace the list; the countdown handler also
     * walks and mutates this same list.
     */
    private List<TreasureRecordModel> treasureRecordModels;//夺宝记录列表
    /**
     * Empty by default, which requests every state; it is set through the setter before the first
     * load to filter.
     */
    private String recordState = "";//夺宝状态
    private int page = 1;//页码
    private boolean isFirst = true;// 是否第一次

    /**
     * 倒计时
     */
    public static final int HAND_CODE = 1090;
    /**
     * 重试
     */
    public static final int RETRY_CODE = 1091;
    /**
     * True while at least one waiting record still had seconds left on the last tick; it decides
     * whether the next tick is posted.
     */
    private boolean countTimeFlag = false;

    /**
     * 处理倒计时器
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        // Created with no Looper argument, the handler runs on the looper of the thread that
        // constructs the fragment.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HAND_CODE: // 倒计时
                    // Example: waiting records at 2 and 0 seconds give count 1 and become 1 and
                    // -1; the next tick counts 1 again, and the third counts 0 and ends the chain.
                    int count = 0;
                    if (treasureRecordModels != null && treasureRecordModels.size() > 0) {
                        for (TreasureRecordModel model : treasureRecordModels) {
                            // Only records in the WAITING state are counted and decremented; the
                            // count checks the value before the decrement, so a record at 0 is not
                            // counted but still goes down by one.
                            if (model.getState().equals(LuckBuyState.WAITING.getValue())) {
                                if (model.getOpenCountdownSeconds() > 0) {
                                    count++;
                                }
                                model.setOpenCountdownSeconds(model.getOpenCountdownSeconds() - 1);
                            }
                        }
                        // The whole list is pushed to the adapter after every tick so the
                        // displayed countdowns refresh.
                        adapter.setTreasureRecordModels(treasureRecordModels);
                    }
                    if (count > 0) {
                        countTimeFlag = true;
                    } else {
                        countTimeFlag = false;
                    }
                    // 循环进行
                    if (countTimeFlag) {
                        // Each tick schedules the next one a second later, so the chain keeps
                        // itself alive.
                        handler.sendEmptyMessageDelayed(HAND_CODE, 1000);
                    } else {
                        // Stopping also clears any other queued tick, so parallel chains end
                        // together.
                        if (handler.hasMessages(HAND_CODE)) {
                            handler.removeMessages(HAND_CODE);
                        }
                    }
                    break;
                case RETRY_CODE:// 页面重试
                    // RETRY_CODE reloads with the current list state, just as the error layer's
                    // refresh button does.
                    loadTreasureRecordList();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a TreasureRecordActivity, or this cast throws ClassCastException.
        activity = (TreasureRecordActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is reused and detached from its old parent before being returned, since a
        // view cannot have two parents.
        if (view == null) {
            view = inflater.inflate(R.layout.user_luck_record_layout, null);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        initView(view);
        return view;
    }

    /**
     * 初始化视图
     *
     * @param view 根容器
     */
    private void initView(View view) {
        layoutLoad = (LinearLayout) view.findViewById(R.id.baseLoad);
        viewStub = (ViewStub) view.findViewById(R.id.baseError);
        layoutContent = (FrameLayout) view.findViewById(R.id.baseContent);
        dataLoadLayout = (FrameLayout) view.findViewById(R.id.dataLoadLayout);
        listView = (XListView) view.findViewById(R.id.listView);
        listView.setPullLoadEnable(false);// 设置不显示上拉加载
        listView.setPullRefreshEnable(true);// 设置显示下拉刷新
        // The adapter receives this fragment and the current, possibly null, record list.
        adapter = new UserTreasureRecordAdapter(this, treasureRecordModels);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (treasureRecordModels == null) {
                    return;
                }
                Intent intent = new Intent(activity, TreasureActivity.class);
                // Row positions are offset by one, so position 1 opens index 0's record; only that
                // record's id is passed on.
                intent.putExtra("treature_data", treasureRecordModels.get(position - 1).getId());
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
            // Nulling the list makes the first visible load request page 1.
            treasureRecordModels = null;
            // 加载夺宝记录列表
            loadTreasureRecordList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 已加载过时重新加载
        if (isLoad && !isFirst) {
            // Each resume after a success re-fetches page 1 and replaces the held records.
            treasureRecordModels = null;
            // 加载夺宝记录列表
            loadTreasureRecordList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Drops every pending countdown and retry message, so no tick touches the list or adapter
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 加载个人夺宝记录列表
     */
    private void loadTreasureRecordList() {
        StringRequest request = activity.getRequest("/api/luck_buy/member/issue/list.json");
        // -----------夺宝记录状态-----------
        if (AuStrUtil.isEmpty(recordState) || "all".equals(recordState)) {
            request.addUrlParam("state", "all");// 所有
        } else {
            if (LuckBuyIssueState.BUYING.getValue().equals(recordState)) {
                request.addUrlParam("state", "buying");// 进行中
            } else if (LuckBuyIssueState.OPEN.getValue().equals(recordState)) {
                // A recordState matching neither value adds no state parameter.
                request.addUrlParam("state", "open");
            }
        }
        // -------分页--------
        if (treasureRecordModels == null) {
            // Example: once page 2 has been reported, load-more sends 3, while a refresh sends 1.
            request.addUrlParam("page", String.valueOf(1));
        } else {
            request.addUrlParam("page", String.valueOf(page + 1));
        }
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {

            @Override
            public void onStart() {
                // The loader covers the content only before a first success or after a failure.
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
                // A null parse leaves the records and page untouched, yet isLoad still becomes
                // true.
                TreasureRecordModels models = new Gson().fromJson(jsonDatas, TreasureRecordModels.class);
                if (models != null) {
                    if (treasureRecordModels == null) {
                        treasureRecordModels = models.getIssues();
                    } else {
                        treasureRecordModels.addAll(models.getIssues());
                    }
                    page = models.getPage();
                    // 加载夺宝记录列表
                    adapter.setTreasureRecordModels(treasureRecordModels);
                    // Load-more is enabled only while the reported page differs from totalPages.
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
                // Both pull indicators stop here whichever of them started the request.
                layoutLoad.setVisibility(View.GONE);
                listView.stopLoadMore();// 停止加载
                listView.stopRefresh();// 停止刷新
            }

            @Override
            public void onFailure() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                // The ViewStub is inflated once on the first failure; later failures only make the
                // cached error layer visible.
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(UserTreasureRecordFragment.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                // An error takes the same path as a failure.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(UserTreasureRecordFragment.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

        }));
    }

    /**
     * 获取夺宝状态
     *
     * @return 返回夺宝状态
     */
    public String getRecordState() {
        return recordState;
    }

    /**
     * 设置夺宝状态
     *
     * @param recordState 夺宝状态
     */
    public void setRecordState(String recordState) {
        this.recordState = recordState;
    }

    @Override
    public void onRefresh() {
        // Refresh discards the records so the request asks for page 1.
        treasureRecordModels = null;
        page = 1;
        loadTreasureRecordList();
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps the records and asks for page + 1.
        loadTreasureRecordList();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnRefresh) {
            // Retry reuses the current list state to pick the page.
            loadTreasureRecordList();
        }
    }

    /**
     * 加载购买夺宝
     *
     * @param buyId 购买期号
     */
    public void loadBuy(String buyId) {
        // The purchase is always for a count of one on the given id, with the overlay shown from
        // onStart.
        StringRequest request = activity.getRequest("/api/luck_buy/buy.json");
        request.addUrlParam("buyId", buyId);
        request.addUrlParam("count", "1");
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {
            @Override
            public void onStart() {
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String jsonDatas) {
                // A parsed model opens TreasureBuyActivity with the model as an extra and finishes
                // the host activity; a null parse shows the add-to-fail toast instead.
                TreasureBuyModel buyModel = new Gson().fromJson(jsonDatas, TreasureBuyModel.class);
                if (buyModel != null) {
                    Intent intent = new Intent(activity, TreasureBuyActivity.class);
                    intent.putExtra("buy_data", buyModel);
                    startActivity(intent);
                    activity.finish();
                } else {
                    AuToastUtil.showToast(activity, R.string.add_to_fail_text);
                }
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                // An error and a failure both show the same network toast.
                AuToastUtil.showToast(activity, R.string.net_error_text);
            }

            @Override
            public void onFailure() {
                AuToastUtil.showToast(activity, R.string.net_error_text);
            }
        }));
    }

}
