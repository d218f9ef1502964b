package com.velratra.wecan.fragment;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velratra.util.AuLogUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.app.ExpandGridView;
import com.velratra.view.app.ExpandListView;
import com.velratra.view.app.HorizontalListView;
import com.velratra.view.app.SpecialScrollView;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.BestChoiceActivity;
import com.velratra.wecan.activity.product.ProductDetailActivity;
import com.velratra.wecan.activity.product.ProductSearchActivity;
import com.velratra.wecan.activity.product.SeckillActivity;
import com.velratra.wecan.activity.product.TreasureActivity;
import com.velratra.wecan.activity.product.TreasureListActivity;
import com.velratra.wecan.activity.user.CircleTurntableActivity;
import com.velratra.wecan.activity.user.MessageActivity;
import com.velratra.wecan.adapter.MainHomeBannerAdapter;
import com.velratra.wecan.adapter.MainHomeBestChoiceAdapter;
import com.velratra.wecan.adapter.MainHomeBrowseHistoryAdapter;
import com.velratra.wecan.adapter.MainHomeSeckillAdapter;
import com.velratra.wecan.adapter.MainHomeTreatureAdpter;
import com.velratra.wecan.bean.model.BannerModel;
import com.velratra.wecan.bean.model.BestChoiceModel;
import com.velratra.wecan.bean.model.BrowseProductModel;
import com.velratra.wecan.bean.model.BrowseProductModels;
import com.velratra.wecan.bean.model.HomeModel;
import com.velratra.wecan.bean.model.HotTreasureModel;
import com.velratra.wecan.bean.model.SeckillModel;
import com.velratra.wecan.bean.model.SeckillProductModel;
import com.velratra.wecan.bean.model.UnreadMessageModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.view.viewflow.AutoScrollViewPager;
import com.velratra.wecan.view.viewflow.CirclePageIndicator;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

/**
 * 首页 Fragment
 */
public class HomeFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

    private View view;
    private MainActivity activity;
    private LinearLayout layoutLoad;
    private ViewStub viewStub;
    private FrameLayout layoutContent;
    private TextView btnRefresh;
    private FrameLayout btnMessage;
    private TextView btnSearch;
    private TextView unReadMessageCount;
    private View layoutError;
    private boolean isLoad = false;

    private RelativeLayout bannerLayout;
    private LinearLayout bestChoiceLayout;
    private LinearLayout activityLayout;
    private LinearLayout seckillLayout;
    private LinearLayout hotProductsLayout;
    private LinearLayout hotTreasuresLayout;
    private LinearLayout adBottomLayout;

    private AutoScrollViewPager adViewflow;
    private CirclePageIndicator adIndicator;

    private TextView gotoMoreBestChoice;
    private HorizontalListView bestChoiceProducts;

    private TextView gotoTuan;
    private TextView gotoDuo;
    private TextView gotoChou;
    private TextView gotoIntegral;

    private TextView gotoMoreSeckill;
    private TextView timeCountHour;
    private TextView timeCountMinute;
    private TextView timeCountSecond;
    private TextView seckillState;
    private TextView seckillSceneName;
    private ExpandListView seckillProducts;

    private ExpandGridView browseHistories;
    private TextView browseResult;

    private TextView gotoMoreTreasures;
    private ImageView adBottom;
    private ExpandGridView hotProducts;
    private ExpandGridView hotTreasures;

    private SpecialScrollView scrollView;

    private XListView listView;
    private View topView;

    private SeckillModel seckillModel;

    private boolean countTimeFlag = false;
    private boolean retryFlag = false;

    private static final int HAND_CODE = 1086;
    private static final int RETRY_CODE = 1087;

    // 秒杀倒计时：每秒刷新一次，倒计时结束后重新读取秒杀数据
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HAND_CODE:
                    long toTime = (Long) msg.obj;
                    setSeckillCountDown(toTime);
                    Message message = new Message();
                    message.what = HAND_CODE;
                    if (retryFlag) {
                        if (seckillModel.isPlayFlag()) {
                            seckillState.setVisibility(View.VISIBLE);
                            seckillState.setText(R.string.seckill_ing_text);
                            message.obj = seckillModel.getToTimestamp();
                        } else {
                            if (System.currentTimeMillis() > (seckillModel.getToTimestamp())) {
                                seckillState.setVisibility(View.GONE);
                                message.obj = 0L;
                            } else {
                                seckillState.setVisibility(View.VISIBLE);
                                seckillState.setText(R.string.seckill_will_start_text);
                                message.obj = seckillModel.getFromTimestamp();
                            }
                        }
                        countTimeFlag = true;
                        if (handler.hasMessages(HAND_CODE)) {
                            handler.removeMessages(HAND_CODE);
                        }
                        if (handler.hasMessages(RETRY_CODE)) {
                            handler.removeMessages(RETRY_CODE);
                        }
                        handler.sendMessage(message);
                    } else {
                        message.obj = toTime;
                        if (countTimeFlag) {
                            handler.sendMessageDelayed(message, 1000);
                        } else {
                            handler.sendEmptyMessageDelayed(RETRY_CODE, 1000);
                        }
                    }
                    break;
                case RETRY_CODE:
                    loadSeckillData();
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) { // 解决layoutInflater.inflate重复渲染的问题
            view = inflater.inflate(R.layout.main_home_layout, null);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        initView(view);
        if (isLoad) {
            loadSeckillData();
            loadBrowseHistoryData();
            loadUnreadMessageData();
        } else {
            loadData();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler.hasMessages(HAND_CODE)) {
            handler.removeMessages(HAND_CODE);
        }
        if (handler.hasMessages(RETRY_CODE)) {
            handler.removeMessages(RETRY_CODE);
        }
    }

    /**
     * 初始化
     */
    private void initView(View view) {
        layoutLoad = (LinearLayout) view.findViewById(R.id.baseLoad);
        viewStub = (ViewStub) view.findViewById(R.id.baseError);
        layoutContent = (FrameLayout) view.findViewById(R.id.baseContent);
        btnSearch = (TextView) view.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
        btnMessage = (FrameLayout) view.findViewById(R.id.btnMessage);
        btnMessage.setOnClickListener(this);
        unReadMessageCount = (TextView) view.findViewById(R.id.unReadMessageCount);

        listView = (XListView) view.findViewById(R.id.listView);
        listView.setPullRefreshEnable(true);// 设置可以刷新
        listView.setPullLoadEnable(false);// 不允许加载更多
        if (topView == null) { // 保留的 view 重建时沿用已加入列表的头部
            topView = LayoutInflater.from(activity).inflate(R.layout.main_home_top_layout, null);
            listView.addHeaderView(topView);
        }
        initTopView(topView);
        listView.setXListViewListener(this);// 刷新回调设置
        listView.setAdapter(null);
    }

    private void initTopView(View view) {
        adViewflow = (AutoScrollViewPager) view.findViewById(R.id.adViewFlow);
        adIndicator = (CirclePageIndicator) view.findViewById(R.id.adIndicator);
        gotoMoreBestChoice = (TextView) view.findViewById(R.id.gotoMoreBestChoice);
        gotoMoreBestChoice.setOnClickListener(this);
        gotoMoreSeckill = (TextView) view.findViewById(R.id.gotoMoreSeckill);
        gotoMoreSeckill.setOnClickListener(this);
        gotoMoreTreasures = (TextView) view.findViewById(R.id.gotoMoreTreasures);
        gotoMoreTreasures.setOnClickListener(this);
        gotoTuan = (TextView) view.findViewById(R.id.gotoTuan);
        gotoTuan.setOnClickListener(this);
        gotoDuo = (TextView) view.findViewById(R.id.gotoDuo);
        gotoDuo.setOnClickListener(this);
        gotoChou = (TextView) view.findViewById(R.id.gotoChou);
        gotoChou.setOnClickListener(this);
        gotoIntegral = (TextView) view.findViewById(R.id.gotoIntegralMarket);
        gotoIntegral.setOnClickListener(this);

        timeCountHour = (TextView) view.findViewById(R.id.timeCountHour);
        timeCountMinute = (TextView) view.findViewById(R.id.timeCountMinute);
        timeCountSecond = (TextView) view.findViewById(R.id.timeCountSecond);
        seckillState = (TextView) view.findViewById(R.id.seckillState);
        seckillSceneName = (TextView) view.findViewById(R.id.seckillSceneName);


        bestChoiceProducts = (HorizontalListView) view.findViewById(R.id.bestChoiceProducts);
        seckillProducts = (ExpandListView) view.findViewById(R.id.seckillProducts);
        browseHistories = (ExpandGridView) view.findViewById(R.id.browseHistories);
        browseResult = (TextView) view.findViewById(R.id.browseResult);
        adBottom = (ImageView) view.findViewById(R.id.adBottom);

        hotProducts = (ExpandGridView) view.findViewById(R.id.hotProducts);
        hotTreasures = (ExpandGridView) view.findViewById(R.id.hotTreasures);

        bannerLayout = (RelativeLayout) view.findViewById(R.id.bannerLayout);
        bestChoiceLayout = (LinearLayout) view.findViewById(R.id.bestChoiceLayout);
        activityLayout = (LinearLayout) view.findViewById(R.id.activityLayout);
        seckillLayout = (LinearLayout) view.findViewById(R.id.seckillLayout);
        hotProductsLayout = (LinearLayout) view.findViewById(R.id.hotProductsLayout);
        hotTreasuresLayout = (LinearLayout) view.findViewById(R.id.hotTreasuesLayout);
        adBottomLayout = (LinearLayout) view.findViewById(R.id.adBottomLayout);
    }

    /**
     * 读取首页数据
     */
    private void loadData() {
        StringRequest request = activity.getRequest("/index.json");
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {
            @Override
            public void onStart() {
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
                HomeModel data = new Gson().fromJson(result, HomeModel.class);
                setData(data);
                isLoad = true;
                AuLogUtil.d("result", String.valueOf(data));
            }

            @Override
            public void onEnd() {
                layoutLoad.setVisibility(View.GONE);
                listView.stopRefresh();
            }

            @Override
            public void onFailure() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(HomeFragment.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(HomeFragment.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    private void loadSeckillData() {
        StringRequest request = activity.getRequest("/seckill/index.json");
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {

            @Override
            public void onSuccess(String result) {
                SeckillModel data = new Gson().fromJson(result, SeckillModel.class);
                if (data != null) {
                    if (seckillModel == null) {
                        retryFlag = false;
                    } else {
                        if (seckillModel.isPlayFlag() != data.isPlayFlag()) {
                            retryFlag = true;
                        } else {
                            retryFlag = false;
                        }
                    }
                    seckillModel = data;
                    setSeckillData(data);
                }
                AuLogUtil.d("result", String.valueOf(data));
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(activity, R.string.net_error_text);
            }
        }));
    }

    private void loadBrowseHistoryData() {
        StringRequest request = activity.getRequest("/browse/history/product/latest.json");
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity, false) {

            @Override
            public void onSuccess(String result) {
                BrowseProductModels data = new Gson().fromJson(result, BrowseProductModels.class);
                if (data != null) {
                    setBrowseHistoryData(data.getProducts());
                } else {
                    setBrowseHistoryData(null);
                }
                AuLogUtil.d("result", String.valueOf(data));
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(activity, R.string.net_error_text);
            }
        }));
    }

    private void loadUnreadMessageData() {
        StringRequest request = activity.getRequest("/api/message/count_unread.json");
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity, false) {
            @Override
            public void onSuccess(String result) {
                UnreadMessageModel data = new Gson().fromJson(result, UnreadMessageModel.class);
                if (data != null && data.getCount() > 0) {
                    unReadMessageCount.setVisibility(View.VISIBLE);
                    unReadMessageCount.setText(String.valueOf(data.getCount()));
                } else {
                    unReadMessageCount.setVisibility(View.GONE);
                }
                AuLogUtil.d("result", String.valueOf(data));
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(activity, R.string.net_error_text);
            }
        }));
    }

    /**
     * 设置页面数据
     */
    public void setData(HomeModel data) {
        if (data != null) {
            // 设置广告移动数据
            if (!isLoad) {
                setBannerData(data.getBanners());
            }
            // 设置每日精选 抢购数据
            setBestChoiceData(data.getBestChoiceProducts());
            // 设置秒秒杀数据
            setSeckillData(data.getSeckill());
            // 设置浏览记录
            setBrowseHistoryData(data.getBrowseHistoriesProducts());
            // 设置热门推荐产品信息
            setHotProducts(data.getHotProducts());
            // 最热淘宝数据
            setHotTreasures(data.getHotIssues());

            // 设置未读消息数据
            if (data.getUnReadMessageCount() > 0) {
                unReadMessageCount.setVisibility(View.VISIBLE);
                unReadMessageCount.setText(String.valueOf(data.getUnReadMessageCount()));
            } else {
                unReadMessageCount.setVisibility(View.GONE);
            }
        }

        adBottomLayout.setVisibility(View.GONE);
    }

    private void setHotProducts(final List<BrowseProductModel> hotProductModels) {

        // 设置热门推荐产品信息
        if (hotProductModels != null && hotProductModels.size() > 0) {
            hotProductsLayout.setVisibility(View.VISIBLE);
            MainHomeBrowseHistoryAdapter hotProductAdapter = new MainHomeBrowseHistoryAdapter(
                    activity, hotProductModels);
            hotProducts.setAdapter(hotProductAdapter);
            hotProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int positon,
                                        long arg3) {
                    // 产品点击事件

                    BrowseProductModel clickedModel = hotProductModels.get(positon);
                    Intent intent = new Intent(activity, ProductDetailActivity.class);
                    intent.putExtra("product_id", clickedModel.getId());
                    startActivity(intent);
                }
            });
        } else {
            hotProductsLayout.setVisibility(View.GONE);
        }

    }

    private void setHotTreasures(final List<HotTreasureModel> hotTreasureModels) {
        // 设置热门淘宝数据
        if (hotTreasureModels != null && hotTreasureModels.size() > 0) {
            hotTreasuresLayout.setVisibility(View.VISIBLE);

            MainHomeTreatureAdpter hotTreasureAdapter = new MainHomeTreatureAdpter(
                    activity, hotTreasureModels);
            hotTreasures.setAdapter(hotTreasureAdapter);
            hotTreasures.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int positon,
                                        long arg3) {
                    // 点击事件，淘宝详细页面
                    HotTreasureModel treatureMoodel = hotTreasureModels.get(positon);
                    Intent intent = new Intent(activity, TreasureActivity.class);
                    intent.putExtra("treature_data", treatureMoodel.getId());
                    activity.startActivity(intent);
                }
            });
        } else {
            hotTreasuresLayout.setVisibility(View.GONE);
        }
    }

    private void setBrowseHistoryData(final List<BrowseProductModel> browseHistoriesProducts) {
        if (browseHistoriesProducts != null && browseHistoriesProducts.size() > 0) {
            browseResult.setVisibility(View.GONE);
            browseHistories.setVisibility(View.VISIBLE);
            MainHomeBrowseHistoryAdapter browseHistoryAdapter = new MainHomeBrowseHistoryAdapter(
                    activity, browseHistoriesProducts);
            browseHistories.setAdapter(browseHistoryAdapter);
            browseHistories.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int positon, long arg3) {

                    // 浏览历史的记录详情
                    BrowseProductModel browseHistoriesModel = browseHistoriesProducts.get(positon);
                    Intent intent = new Intent(activity, ProductDetailActivity.class);
                    intent.putExtra("product_id",
                            browseHistoriesModel.getId());
                    startActivity(intent);
                }
            });
        } else {
            browseResult.setVisibility(View.VISIBLE);
            browseHistories.setVisibility(View.GONE);
        }
    }

    /**
     * 设置秒秒杀产品列表
     */
    private void setSeckillData(final SeckillModel seckill) {
        if (seckill != null) {
            seckillLayout.setVisibility(View.VISIBLE);
            seckillSceneName.setText(seckill.getSceneName());
            MainHomeSeckillAdapter seckillAdapter = new MainHomeSeckillAdapter(
                    activity, seckill.getProducts());
            seckillProducts.setAdapter(seckillAdapter);

            Message message = new Message();
            message.what = HAND_CODE;
            if (seckill.isPlayFlag()) {
                seckillState.setVisibility(View.VISIBLE);
                seckillState.setText(R.string.seckill_ing_text);
                message.obj = seckill.getToTimestamp();
            } else {
                if (System.currentTimeMillis() > (seckill.getToTimestamp())) {
                    seckillState.setVisibility(View.GONE);
                    message.obj = seckill.getToTimestamp();
                } else {
                    seckillState.setVisibility(View.VISIBLE);
                    seckillState.setText(R.string.seckill_will_start_text);
                    message.obj = seckill.getFromTimestamp();
                }
            }
            countTimeFlag = true;
            if (handler.hasMessages(HAND_CODE)) {
                handler.removeMessages(HAND_CODE);
            }
            if (handler.hasMessages(RETRY_CODE)) {
                handler.removeMessages(RETRY_CODE);
            }
            handler.sendMessage(message);

            seckillProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int positon, long arg3) {
                    // 秒杀活动详情
                    SeckillProductModel seckillproductModelModel = seckill.getProducts().get(positon);
                    Intent intent = new Intent(activity, ProductDetailActivity.class);
                    intent.putExtra("product_id", seckillproductModelModel.getId());
                    startActivity(intent);
                }
            });
        } else {
            seckillLayout.setVisibility(View.GONE);
        }
    }

    private void setSeckillCountDown(long toTime) {
        long nowtime = System.currentTimeMillis();
        long remainingMillis = (toTime - nowtime);

        if (remainingMillis < 0) {
            countTimeFlag = false;
            if (handler.hasMessages(HAND_CODE)) {
                handler.removeMessages(HAND_CODE);
            }
            return;
        }

        long totalSeconds = (remainingMillis / 1000);
        int hour = (int) totalSeconds / 3600;
        int minute = (int) ((totalSeconds % 3600) / 60);
        int seconds = (int) (totalSeconds % 60);

        if (hour >= 10) {
            timeCountHour.setText(hour + "");
        } else {
            timeCountHour.setText("0" + hour);
        }

        if (minute >= 10) {
            timeCountMinute.setText(minute + "");
        } else {
            timeCountMinute.setText("0" + minute);
        }

        if (seconds >= 10) {
            timeCountSecond.setText(seconds + "");
        } else {
            timeCountSecond.setText("0" + seconds);
        }
    }

    private void setBestChoiceData(final List<BestChoiceModel> bestChoiceProductsData) {
        if (bestChoiceProductsData != null && bestChoiceProductsData.size() > 0) {
            bestChoiceLayout.setVisibility(View.VISIBLE);
            MainHomeBestChoiceAdapter adapter = new MainHomeBestChoiceAdapter(
                    activity, bestChoiceProductsData);
            bestChoiceProducts.setAdapter(adapter);
            bestChoiceProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int positon, long arg3) {
                    // 每日精选产品详情
                    BestChoiceModel bestChoiceModel = bestChoiceProductsData
                            .get(positon);
                    Intent intent = new Intent(activity, ProductDetailActivity.class);
                    intent.putExtra("product_id", bestChoiceModel.getId());
                    startActivity(intent);
                }
            });
        } else {
            bestChoiceLayout.setVisibility(View.GONE);
        }
    }

    private void setBannerData(List<BannerModel> banners) {
        if (banners != null && banners.size() > 0) {
            bannerLayout.setVisibility(View.VISIBLE);
            adViewflow.stopAutoScroll();
            MainHomeBannerAdapter bannerAdapter = new MainHomeBannerAdapter(activity, banners);
            adViewflow.setAdapter(bannerAdapter);
            adIndicator.setViewPager(adViewflow);
            adViewflow.setInterval(2000);
            adViewflow.startAutoScroll();
            adViewflow.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % banners.size());
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnRefresh:
                loadData();
                break;
            case R.id.btnSearch:
                intent = new Intent(activity, ProductSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.btnMessage:
                intent = new Intent(activity, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.gotoMoreBestChoice:
                intent = new Intent(activity, BestChoiceActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.gotoMoreSeckill:
                intent = new Intent(activity, SeckillActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.gotoMoreTreasures:
            case R.id.gotoDuo:
                intent = new Intent(activity, TreasureListActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.gotoChou:
                intent = new Intent(activity, CircleTurntableActivity.class);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {

    }

}
