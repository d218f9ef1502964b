/*
 * Shows one lucky-buy issue, whose id arrives as a string extra in the launching Intent. On every
 * resume it fetches the issue detail, renders it into a header view placed above an XListView, and
 * then requests a page of purchase records for the rows below. setTreatureData picks which header
 * sections and bottom buttons are visible from the issue state. In the waiting state it also
 * starts a Handler countdown that lowers the model's remaining seconds in place once a second. The
 * fetched model is shared by that countdown, the click handlers and the participation dialog,
 * which sets a buy count and posts a buy request whose result opens the buy screen; an EventBus
 * event can close the screen.
 */
package com.velratra.wecan.activity.product;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuAppUtil;
import com.velratra.util.AuDialogUtil;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.app.CircularImageView;
import com.velratra.view.pullview.XListView;
import com.velratra.view.pullview.XListView.IXListViewListener;
import com.velratra.wecan.BaseActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.adapter.ProductDetailPicAdapter;
import com.velratra.wecan.adapter.ProductTreasureAdapter;
import com.velratra.wecan.bean.ActivityEvent;
import com.velratra.wecan.bean.model.TreasureBuyModel;
import com.velratra.wecan.bean.model.TreasureProductModel;
import com.velratra.wecan.bean.model.TreasureProductResponseModel;
import com.velratra.wecan.bean.model.TreasureSellLineModel;
import com.velratra.wecan.bean.model.TreasureSellModel;
import com.velratra.wecan.ctype.LuckBuyIssueState;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.LoadImageUtil;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 夺宝专区
 * 
 * @ClassName: TreasureActivity
 * 
 */
public class TreasureActivity extends BaseActivity implements OnClickListener, IXListViewListener {
    /**
     * initView dereferences these annotated fields as soon as it starts, so whatever fills them
     * must run before it; onCreate calls setAbContentView first and initView after.
     */
    @AuIocView(id = R.id.btnBack)
    ImageView btnBack;
    /**
     * One extra key with two payloads: this screen reads a plain issue id string under it, while
     * the click handlers put the whole model (or the next issue id) under the same key for the
     * screens they open.
     */
    public static final String TREATURE_DATA = "treature_data";
    @AuIocView(id = R.id.btnShare)
    ImageView btnShare;
    @AuIocView(id = R.id.listView)
    private XListView listView;
    @AuIocView(id = R.id.dataLoadLayout)
    private FrameLayout dataLoadLayout;
    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;
    /**
     * Inflated only once, on the first failed detail load; a ViewStub cannot be inflated a second
     * time, so later failures reuse layoutError instead.
     */
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;
    @AuIocView(id = R.id.baseContent)
    private FrameLayout layoutContent;
    /**
     * Stays null until the first detail request fails; after that it is only toggled between
     * visible and gone.
     */
    private View layoutError;
    /**
     * Header of the list, inflated in initView; nearly all of the TextViews and LinearLayouts
     * below are looked up inside it rather than in the activity layout.
     */
    private View topView;
    @AuIocView(id = R.id.sharePic)
    ImageView sharePic;
    private ViewPager picPager;
    private TextView picIndex, picAll;
    private TextView productName, startTime, openCountdownSeconds, openTime;
    private LinearLayout showActionItem, participationNoticeItem, buyItem, waitItem, memberBuyItem, openItem, gotoImgText,
            gotoTreasureHistory, gotoShare;
    private TextView noParticipationNotice, memberBuyCodes, memberBuyNum, num, openCount, restCount, goldPerCount,
            waitNum, nickName, winNum, buyCount, winCode;
    @AuIocView(id = R.id.btnQuickBuy)
    private TextView btnQuickBuy;
    @AuIocView(id = R.id.btnFinished)
    private TextView btnFinished;
    private ProgressBar progressRate;
    private TextView calculateDetail, btnFold, btnLunch, calculateDetailOpen;
    private CircularImageView memberHeadImgUrl;
    /**
     * Exists only after the error layout has been inflated; clicks on it go to onClick, which
     * reloads the detail.
     */
    private TextView btnRefresh;
    // 下一期按钮
    @AuIocView(id = R.id.gotoNext)
    private TextView gotoNext;
    @AuIocView(id = R.id.gotoNextItem)
    private LinearLayout gotoNextItem;

    /**
     * The latest parsed issue, or null before the first successful detail load; the countdown
     * ticks change its seconds field directly, and the click handlers and dialog read it.
     */
    private TreasureProductModel treasureProductModel;
    private ProductTreasureAdapter adapter;
    /**
     * Null means no record page has arrived yet; loadTreasureLine uses this to choose between
     * requesting page 1 and replacing the list, or requesting the next page and appending to it.
     */
    private List<TreasureSellLineModel> treasureSellLineModels;
    /**
     * Set true after a record page arrives, and then it hides the full-screen and inline loading
     * views on later requests; any failure sets it false again, so the next attempt shows them.
     */
    private boolean isLoad = false;
    /**
     * Page number most recently reported by the server, not a local counter; the next load-more
     * request asks for this value plus one.
     */
    private int page = 1;
    // 参与码折叠展开状态 true:折叠 false:展开
    private boolean isFold = true;
    /**
     * Message id for one countdown tick; handleMessage reschedules it every second while the
     * remaining seconds stay at zero or above.
     */
    public static final int HAND_CODE = 1090;
    public static final int RETRY_CODE = 1091;
    /**
     * Records whether the current tick showed a valid time, and so whether another tick gets
     * scheduled.
     */
    private boolean countTimeFlag = false;
    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity, the
     * UI thread; each tick therefore runs there and may update the views directly.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HAND_CODE:// 处理倒计时
                    // Splits the remaining seconds into two-digit parts; for example 3725 gives 1
                    // hour, 125 % 60 = 5 seconds and 125 / 60 = 2 minutes, shown as 01:02:05.
                    // Hours are not wrapped, so 90000 seconds shows 25:00:00.
                    if (treasureProductModel != null && treasureProductModel.getOpenCountdownSeconds() >= 0) {
                        int h = treasureProductModel.getOpenCountdownSeconds() / 3600;
                        int m = treasureProductModel.getOpenCountdownSeconds() % 3600 / 60;
                        int s = treasureProductModel.getOpenCountdownSeconds() % 3600 % 60;
                        String hstr = h > 9 ? "" + h : "0" + h;
                        String mstr = m > 9 ? "" + m : "0" + m;
                        String sstr = s > 9 ? "" + s : "0" + s;
                        openCountdownSeconds.setText(hstr + ":" + mstr + ":" + sstr);
                        countTimeFlag = true;
                    } else {
                        countTimeFlag = false;
                        openCountdownSeconds.setText(R.string.counting_waiting_text);
                    }
                    // The value shown is decremented only after display. Starting at 1, the ticks
                    // show 00:00:01, then 00:00:00, and the third tick sees -1, shows the waiting
                    // text and schedules nothing more.
                    if (countTimeFlag) {
                        treasureProductModel.setOpenCountdownSeconds(treasureProductModel.getOpenCountdownSeconds() - 1);
                        handler.sendEmptyMessageDelayed(HAND_CODE, 1000);
                    } else {
                        // Clears any tick still queued, so no further ticks run once the count has
                        // run out.
                        if (handler.hasMessages(HAND_CODE)) {
                            handler.removeMessages(HAND_CODE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Sent as the issueId parameter by both the detail request and the record request.
     */
    private String issueId;
    /**
     * An activity field rather than a dialog local, so a reopened participation dialog starts from
     * the count left by its previous use.
     */
    private int buyNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView and before any request, because both requests put this value into
        // their URL.
        issueId = getIntent().getStringExtra(TREATURE_DATA);
        setAbContentView(R.layout.product_treasure_layout);
        initView();
        // Registered in onCreate and unregistered in onDestroy, so events are received for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one and any return from a child screen, so
        // counts and state are fetched again; a successful load then chains into loadTreasureLine.
        loadTreasureDetailData();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick, so the handler does not keep rescheduling itself
        // against a destroyed screen.
        handler.removeMessages(HAND_CODE);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe
    public void onEventMainThread(ActivityEvent activityEvent) {
        // Only this exact event type string closes the screen. With the plain Subscribe
        // annotation, EventBus calls this method on whichever thread posted the event.
        if (activityEvent != null && activityEvent.getEventType().equals("close_product_detail")) {
            finish();
        }
    }

    private void initView() {
        btnBack.setOnClickListener(this);
        btnQuickBuy.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        gotoNext.setOnClickListener(this);
        // Inflated with no parent and added as the list header further down; its child views are
        // looked up once here and filled later by setTreatureData.
        topView = LayoutInflater.from(this).inflate(R.layout.product_treasure_top_layout, null);
        picPager = (ViewPager) topView.findViewById(R.id.picPager);
        picIndex = (TextView) topView.findViewById(R.id.picIndex);
        picAll = (TextView) topView.findViewById(R.id.picAll);
        productName = (TextView) topView.findViewById(R.id.productName);
        memberBuyItem = (LinearLayout) topView.findViewById(R.id.memberBuyItem);
        showActionItem = (LinearLayout) topView.findViewById(R.id.showActionItem);
        participationNoticeItem = (LinearLayout) topView.findViewById(R.id.participationNoticeItem);
        noParticipationNotice = (TextView) topView.findViewById(R.id.noParticipationNotice);
        memberBuyNum = (TextView) topView.findViewById(R.id.memberBuyNum);
        memberBuyCodes = (TextView) topView.findViewById(R.id.memberBuyCodes);
        // 折叠
        btnFold = (TextView) topView.findViewById(R.id.btnFold);
        btnFold.setOnClickListener(this);
        btnLunch = (TextView) topView.findViewById(R.id.btnLunch);
        btnLunch.setOnClickListener(this);
        buyItem = (LinearLayout) topView.findViewById(R.id.buyItem);
        num = (TextView) topView.findViewById(R.id.num);
        openCount = (TextView) topView.findViewById(R.id.openCount);
        restCount = (TextView) topView.findViewById(R.id.restCount);
        progressRate = (ProgressBar) topView.findViewById(R.id.progressRate);
        goldPerCount = (TextView) topView.findViewById(R.id.goldPerCount);
        waitItem = (LinearLayout) topView.findViewById(R.id.waitItem);
        waitNum = (TextView) topView.findViewById(R.id.waitNum);
        calculateDetail = (TextView) topView.findViewById(R.id.calculateDetail);
        calculateDetail.setOnClickListener(this);
        openCountdownSeconds = (TextView) topView.findViewById(R.id.openCountdownSeconds);
        openItem = (LinearLayout) topView.findViewById(R.id.openItem);
        memberHeadImgUrl = (CircularImageView) topView.findViewById(R.id.memberHeadImgUrl);
        nickName = (TextView) topView.findViewById(R.id.nickName);
        winNum = (TextView) topView.findViewById(R.id.winNum);
        buyCount = (TextView) topView.findViewById(R.id.buyCount);
        openTime = (TextView) topView.findViewById(R.id.openTime);
        winCode = (TextView) topView.findViewById(R.id.winCode);
        calculateDetailOpen = (TextView) topView.findViewById(R.id.calculateDetailOpen);
        calculateDetailOpen.setOnClickListener(this);
        gotoImgText = (LinearLayout) topView.findViewById(R.id.gotoImgText);
        gotoTreasureHistory = (LinearLayout) topView.findViewById(R.id.gotoTreasureHistory);
        gotoShare = (LinearLayout) topView.findViewById(R.id.gotoShare);
        gotoImgText.setOnClickListener(this);
        gotoTreasureHistory.setOnClickListener(this);
        gotoShare.setOnClickListener(this);
        startTime = (TextView) topView.findViewById(R.id.startTime);
        // The activity handles pull-to-refresh, which reloads the detail, and load-more, which
        // fetches the next record page.
        listView.setXListViewListener(this);
        listView.addHeaderView(topView);
        // Starts with no data; rows appear when loadTreasureLine hands its list to
        // setTreasureSellLineModels.
        adapter = new ProductTreasureAdapter(this, null);
        listView.setAdapter(adapter);
    }

    /**
     * 加载夺宝详情数据
     */
    private void loadTreasureDetailData() {
        // Fetches the issue detail; a successful response stores the model, renders it, and then
        // requests the record list.
        StringRequest request = getRequest("/api/luck_buy/issue/detail.json");
        request.addUrlParam("issueId", issueId);
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                // Only loads made before any record page has arrived hide the content behind the
                // full-screen loading view; pull-to-refresh keeps the current content visible.
                if (!isLoad) {
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onEnd() {
                // Runs whatever the outcome, so the full-screen loading view never stays up.
                layoutLoad.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                // Shows the content and hides any error view left over from an earlier failure.
                layoutContent.setVisibility(View.VISIBLE);
                if (layoutError != null) {
                    layoutError.setVisibility(View.GONE);
                }
                // Gson returns null for an empty body, and the null check below covers that case;
                // in that case nothing is rendered and no records are requested.
                TreasureProductResponseModel responseModel = new Gson().fromJson(result, TreasureProductResponseModel.class);
                if (responseModel != null) {
                    // The model is stored before rendering, so the countdown tick started inside
                    // setTreatureData and all later clicks read this same instance.
                    treasureProductModel = responseModel.getIssue();
                    setTreatureData(responseModel.getIssue());
                    // Once a record list exists, this call asks for the page after the last one
                    // loaded and appends to it.
                    loadTreasureLine();
                }
                AuLogUtil.d("result", String.valueOf(responseModel));
            }

            @Override
            public void onFailure() {
                // Clearing isLoad makes the next attempt show the full-screen loading view again.
                // The error layout is inflated on first use, and its refresh button is routed to
                // this activity's onClick.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(TreasureActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                // Same handling as onFailure: hide the content, then show the error layout,
                // inflating it on first use.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(TreasureActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

        }));
    }

    /**
     * 设置界面数据；根据夺宝的状态显示对应内容
     * 
     * @param treasureProductModel
     */
    private void setTreatureData(TreasureProductModel treasureProductModel) {
        // Makes the picture pager square, with both sides equal to the screen width in pixels.
        if (picPager != null) {
            int screenWidth = AuAppUtil.getDisplayMetrics(this).widthPixels;
            ViewGroup.LayoutParams pagerParams = picPager.getLayoutParams();
            pagerParams.width = screenWidth;
            pagerParams.height = screenWidth;
            picPager.setLayoutParams(pagerParams);
        }
        // One page view is inflated for each image URL; the URL list itself goes to
        // ProductDetailPicAdapter together with these views. The counter reads 1 of N when there
        // are images and 0 of 0 when there are none.
        if (treasureProductModel.getProductShowImgUrls() != null && treasureProductModel.getProductShowImgUrls().size() > 0) {
            List<View> views = new ArrayList<View>();
            for (String imgStr : treasureProductModel.getProductShowImgUrls()) {
                views.add(mInflater.inflate(R.layout.product_detail_pic_item_layout, null));
            }
            ProductDetailPicAdapter picAdapter = new ProductDetailPicAdapter(this, treasureProductModel.getProductShowImgUrls(), views);
            picPager.setAdapter(picAdapter);
            picAll.setText(String.valueOf(treasureProductModel.getProductShowImgUrls().size()));
            picIndex.setText(String.valueOf(1));
        } else {
            picAll.setText(String.valueOf(0));
            picIndex.setText(String.valueOf(0));
        }
        // The share picture is loaded only when the URL is non-empty; otherwise sharePic keeps
        // whatever it showed before.
        if (!AuStrUtil.isEmpty(treasureProductModel.getShareImgUrl())) {
            LoadImageUtil.getInstance(this).loadImage(treasureProductModel.getShareImgUrl(), sharePic);
        }
        productName.setText(treasureProductModel.getProductName());
        // Start time is shown in parentheses, followed by a localized suffix string.
        startTime.setText("(" + treasureProductModel.getStartTime() + getString(R.string.start_text) + ")");
        // The enum value is on the left side of each comparison, so a null or unknown state
        // matches no branch, and every section keeps the visibility it had from the layout or from
        // the previous call.
        if (LuckBuyIssueState.BUYING.getValue().equals(treasureProductModel.getState())) {// 夺宝中
            buyItem.setVisibility(View.VISIBLE);
            waitItem.setVisibility(View.GONE);
            openItem.setVisibility(View.GONE);
            memberBuyItem.setVisibility(View.VISIBLE);
            num.setText(treasureProductModel.getNum());
            openCount.setText(getString(R.string.all_need_people_time_text, treasureProductModel.getOpenCount()));
            restCount.setText(String.valueOf(treasureProductModel.getRestCount()));
            // The rate is read against the maximum the progress bar has in the layout.
            progressRate.setProgress(treasureProductModel.getProgressRate());
            // The price line appears only when one share costs more than one gold; for example, 5
            // is shown as 1 followed by the unit, then =5, then the gold text.
            if (treasureProductModel.getGoldPerCount() > 1) {
                goldPerCount.setVisibility(View.VISIBLE);
                goldPerCount.setText("1" + getString(R.string.people_time_unit_text) + "=" + String.valueOf(treasureProductModel.getGoldPerCount())
                        + getString(R.string.gold_text));
            } else {
                goldPerCount.setVisibility(View.GONE);
            }
            // A user with at least one code sees the count and the joined codes; a user with none
            // sees the no-participation notice instead.
            if (treasureProductModel.getMemberBuyCodes() != null && treasureProductModel.getMemberBuyCodes().size() > 0) {
                participationNoticeItem.setVisibility(View.VISIBLE);
                noParticipationNotice.setVisibility(View.GONE);
                memberBuyNum.setText(String.valueOf(treasureProductModel.getMemberBuyCodes().size()));
                setMemberBuyCodes();
            } else {
                participationNoticeItem.setVisibility(View.GONE);
                noParticipationNotice.setVisibility(View.VISIBLE);
            }
            gotoNext.setVisibility(View.GONE);
            btnFinished.setVisibility(View.GONE);
            btnQuickBuy.setVisibility(View.VISIBLE);

        } else if (LuckBuyIssueState.WAITING.getValue().equals(treasureProductModel.getState())) {// 待开奖
            buyItem.setVisibility(View.GONE);
            waitItem.setVisibility(View.VISIBLE);
            openItem.setVisibility(View.GONE);
            memberBuyItem.setVisibility(View.VISIBLE);
            // Any queued tick is removed before a new chain starts. This method runs again on
            // refresh and on fold or expand, and without this step two chains would each decrement
            // the seconds, making the countdown run twice as fast.
            if (handler.hasMessages(HAND_CODE)) {
                handler.removeMessages(HAND_CODE);
            }
            // The first tick is sent with no delay, so the time appears at once; later ticks
            // reschedule themselves one second apart.
            handler.sendEmptyMessage(HAND_CODE);
            if (treasureProductModel.getMemberBuyCodes() != null && treasureProductModel.getMemberBuyCodes().size() > 0) {
                participationNoticeItem.setVisibility(View.VISIBLE);
                noParticipationNotice.setVisibility(View.GONE);
                memberBuyNum.setText(String.valueOf(treasureProductModel.getMemberBuyCodes().size()));
                setMemberBuyCodes();
            } else {
                participationNoticeItem.setVisibility(View.GONE);
                noParticipationNotice.setVisibility(View.VISIBLE);
            }
            // When a next issue exists the go-to-next button replaces the finished label; the open
            // and stopped states below use the same choice.
            if (treasureProductModel.isNextIssueFlag()) {
                gotoNext.setVisibility(View.VISIBLE);
                btnFinished.setVisibility(View.GONE);
            } else {
                gotoNext.setVisibility(View.GONE);
                btnFinished.setVisibility(View.VISIBLE);
            }
            // 隐藏底部参与按钮
            btnQuickBuy.setVisibility(View.GONE);
        } else if (LuckBuyIssueState.OPEN.getValue().equals(treasureProductModel.getState())) {// 已开奖
            buyItem.setVisibility(View.GONE);
            waitItem.setVisibility(View.GONE);
            openItem.setVisibility(View.VISIBLE);
            memberBuyItem.setVisibility(View.VISIBLE);
            // When no winner info is present, the winner fields keep whatever text they had
            // before.
            if (treasureProductModel.getWinMemberInfo() != null) {
                if (!AuStrUtil.isEmpty(treasureProductModel.getWinMemberInfo().getHeadImgUrl())) {
                    LoadImageUtil.getInstance(this).loadImage(treasureProductModel.getWinMemberInfo().getHeadImgUrl(), memberHeadImgUrl);
                }
                nickName.setText(treasureProductModel.getWinMemberInfo().getNickName());
                // The issue number from the model is shown in the winner block.
                winNum.setText(treasureProductModel.getNum());
                buyCount.setText(String.valueOf(treasureProductModel.getWinMemberInfo().getBuyCount()));
                openTime.setText(treasureProductModel.getOpenTime());
                winCode.setText(treasureProductModel.getWinCode());
            }
            if (treasureProductModel.getMemberBuyCodes() != null && treasureProductModel.getMemberBuyCodes().size() > 0) {
                participationNoticeItem.setVisibility(View.VISIBLE);
                noParticipationNotice.setVisibility(View.GONE);
                memberBuyNum.setText(String.valueOf(treasureProductModel.getMemberBuyCodes().size()));
                setMemberBuyCodes();
            } else {
                participationNoticeItem.setVisibility(View.GONE);
                noParticipationNotice.setVisibility(View.VISIBLE);
            }
            // 判断是否有下一期
            if (treasureProductModel.isNextIssueFlag()) {
                gotoNext.setVisibility(View.VISIBLE);
                btnFinished.setVisibility(View.GONE);
            } else {
                gotoNext.setVisibility(View.GONE);
                btnFinished.setVisibility(View.VISIBLE);
            }
            btnQuickBuy.setVisibility(View.GONE);
        } else if (LuckBuyIssueState.STOP.getValue().equals(treasureProductModel.getState())) {// 下架
            // （下架直接去掉中间的信息展示）
            buyItem.setVisibility(View.GONE);
            // Unlike the other states, the user's codes are hidden here as well.
            waitItem.setVisibility(View.GONE);
            openItem.setVisibility(View.GONE);
            memberBuyItem.setVisibility(View.GONE);
            if (treasureProductModel.isNextIssueFlag()) {
                gotoNext.setVisibility(View.VISIBLE);
                btnFinished.setVisibility(View.GONE);
            } else {
                gotoNext.setVisibility(View.GONE);
                btnFinished.setVisibility(View.VISIBLE);
            }
            btnQuickBuy.setVisibility(View.GONE);
        }
    }

    /**
     * 显示我的参与码
     */
    private void setMemberBuyCodes() {
        // Callers invoke this only when the code list is non-null and non-empty. With more than
        // six codes the fold state decides what is shown: for example, with eight codes the folded
        // view joins only the first six with spaces and offers expand, while the expanded view
        // joins all eight and offers fold.
        if (treasureProductModel.getMemberBuyCodes().size() > 6) {
            showActionItem.setVisibility(View.VISIBLE);
            if (isFold) {
                btnFold.setVisibility(View.GONE);
                btnLunch.setVisibility(View.VISIBLE);
                String codes = "";
                for (int i = 0; i < 6; i++) {
                    if (i == 0) {
                        codes = treasureProductModel.getMemberBuyCodes().get(i);
                    } else {
                        codes += " " + treasureProductModel.getMemberBuyCodes().get(i);
                    }
                }
                memberBuyCodes.setText(codes);
            } else {
                btnFold.setVisibility(View.VISIBLE);
                btnLunch.setVisibility(View.GONE);
                String codes = "";
                for (int i = 0; i < treasureProductModel.getMemberBuyCodes().size(); i++) {
                    if (i == 0) {
                        codes = treasureProductModel.getMemberBuyCodes().get(i);
                    } else {
                        codes += " " + treasureProductModel.getMemberBuyCodes().get(i);
                    }
                }
                memberBuyCodes.setText(codes);
            }
        } else {
            showActionItem.setVisibility(View.GONE);
            String codes = "";
            for (int i = 0; i < treasureProductModel.getMemberBuyCodes().size(); i++) {
                if (i == 0) {
                    codes = treasureProductModel.getMemberBuyCodes().get(i);
                } else {
                    codes += " " + treasureProductModel.getMemberBuyCodes().get(i);
                }
            }
            memberBuyCodes.setText(codes);
            btnLunch.setVisibility(View.GONE);
            btnFold.setVisibility(View.GONE);
        }
    }

    /**
     * 分页加载夺宝参与记录列表
     */
    private void loadTreasureLine() {
        // The first request asks for page 1. After that, the next page is taken from the last
        // server-reported page, so once page 2 has arrived the next request asks for page 3.
        StringRequest request = getRequest("/api/luck_buy/issue/list_line.json");
        if (treasureSellLineModels == null) {
            request.addUrlParam("page", String.valueOf(1));
        } else {
            request.addUrlParam("page", String.valueOf(page + 1));
        }
        request.addUrlParam("issueId", issueId);
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                // The inline loading indicator appears only until the first record page has
                // arrived.
                if (!isLoad) {
                    dataLoadLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onEnd() {
                // Both the refresh and the load-more indicators are stopped, because either
                // gesture can lead to this request.
                dataLoadLayout.setVisibility(View.GONE);
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onSuccess(String result) {
                dataLoadLayout.setVisibility(View.GONE);
                TreasureSellModel responseModel = new Gson().fromJson(result, TreasureSellModel.class);
                if (responseModel != null) {
                    // The first page becomes the list itself; later pages are appended to that
                    // same list before it is handed back to the adapter.
                    if (treasureSellLineModels == null) {// 首次加载数据
                        treasureSellLineModels = responseModel.getLines();
                    } else {// 加载更多数据
                        treasureSellLineModels.addAll(responseModel.getLines());
                    }
                    page = responseModel.getPage();
                    adapter.setTreasureSellLineModels(treasureSellLineModels);
                    // 判断是否允许加载更多
                    if (responseModel.getPage() == responseModel.getTotalPages()) {// 已经是最后一页，禁用加载更多
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                }
                // Set even when parsing yields null, so later requests skip the loading
                // indicators.
                isLoad = true;
                AuLogUtil.d("result", String.valueOf(responseModel));
            }

            @Override
            public void onFailure() {
                // Any failure shows a toast and clears isLoad, so the next attempt shows the
                // loading indicators again.
                isLoad = false;
                AuToastUtil.showToast(TreasureActivity.this, R.string.net_error_text);
            }

            @Override
            public void onError() {
                isLoad = false;
                AuToastUtil.showToast(TreasureActivity.this, R.string.net_error_text);
            }

        }));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the detail first, and that load then requests further record
        // pages on its own.
        loadTreasureDetailData();
    }

    @Override
    public void onLoadMore() {
        // Load-more requests the next record page directly, without reloading the detail.
        loadTreasureLine();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnFold:// 折叠
                // Fold and expand only flip the flag and then render the whole issue again; in the
                // waiting state this also restarts the countdown chain.
                isFold = true;
                setTreatureData(treasureProductModel);
                break;
            case R.id.btnLunch:// 展开
                isFold = false;
                setTreatureData(treasureProductModel);
                break;
            case R.id.btnQuickBuy:
                // 弹出夺宝数量的弹出框
                if (treasureProductModel != null) {
                    showParticipationDialog();
                }
                break;
            case R.id.btnRefresh:
                // 重新加载
                loadTreasureDetailData();
                break;
            case R.id.btnShare:
                AuToastUtil.showToast(this, R.string.wx_prompt_text);
                break;
            case R.id.calculateDetail:// 计算详情
                if (treasureProductModel != null) {
                    Intent intent = new Intent(this, TreasureCalculateDetailActivity.class);
                    // The model is passed through putExtra, so its type must be Serializable or
                    // Parcelable for this to compile.
                    intent.putExtra(TREATURE_DATA, treasureProductModel);
                    startActivity(intent);
                }
                break;
            case R.id.calculateDetailOpen:// 已开奖计算详情
                if (treasureProductModel != null) {
                    Intent intent = new Intent(this, TreasureCalculateDetailActivity.class);
                    intent.putExtra(TREATURE_DATA, treasureProductModel);
                    startActivity(intent);
                }
                break;
            case R.id.gotoImgText:// 图文详情
                if (treasureProductModel != null) {
                    Intent intent = new Intent(this, TreasureImgTextActivity.class);
                    intent.putExtra(TREATURE_DATA, treasureProductModel);
                    startActivity(intent);
                }
                break;
            case R.id.gotoNext:// 去下一期
                if (treasureProductModel != null) {
                    // A new instance is started for the next issue id and this one finishes, so
                    // the back stack does not grow with each issue.
                    Intent intent = new Intent(this, TreasureActivity.class);
                    intent.putExtra(TREATURE_DATA, treasureProductModel.getNextIssueId());
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.gotoShare:// 分享
                if (treasureProductModel != null) {
                    Intent intent = new Intent(this, TreasureShareActivity.class);
                    intent.putExtra(TREATURE_DATA, treasureProductModel);
                    startActivity(intent);
                }
                break;
            case R.id.gotoTreasureHistory:// 夺宝历史
                if (treasureProductModel != null) {
                    Intent intent = new Intent(this, TreasurelHistoryPublishActivity.class);
                    intent.putExtra(TREATURE_DATA, treasureProductModel);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 显示参与弹出框
     */
    private void showParticipationDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.product_treasure_dialog_layout, null);
        TextView btnBuy = (TextView) dialogView.findViewById(R.id.btnBuy);
        ImageView btnClose = (ImageView) dialogView.findViewById(R.id.btnClose);
        TextView goldPerCount = (TextView) dialogView.findViewById(R.id.goldPerCount);
        TextView totalNum = (TextView) dialogView.findViewById(R.id.totalNum);
        final ImageView jian = (ImageView) dialogView.findViewById(R.id.jian);
        final ImageView jia = (ImageView) dialogView.findViewById(R.id.jia);
        final EditText peopleTimeNum = (EditText) dialogView.findViewById(R.id.productNum);
        TextView btn10 = (TextView) dialogView.findViewById(R.id.btn10);
        TextView btn20 = (TextView) dialogView.findViewById(R.id.btn20);
        TextView btn50 = (TextView) dialogView.findViewById(R.id.btn50);
        TextView btn100 = (TextView) dialogView.findViewById(R.id.btn100);

        // Each button here changes the EditText, and that change triggers the watcher added below,
        // which reparses the text and sets the enabled state of the plus and minus buttons.
        peopleTimeNum.setText(String.valueOf(buyNum));
        // Each quick pick is enabled only when at least that many shares remain; for example, a
        // rest count of 30 enables 10 and 20 but not 50 or 100.
        if (treasureProductModel.getRestCount() >= 10) {
            btn10.setEnabled(true);
        } else {
            btn10.setEnabled(false);
        }
        if (treasureProductModel.getRestCount() >= 20) {
            btn20.setEnabled(true);
        } else {
            btn20.setEnabled(false);
        }
        if (treasureProductModel.getRestCount() >= 50) {
            btn50.setEnabled(true);
        } else {
            btn50.setEnabled(false);
        }
        if (treasureProductModel.getRestCount() >= 100) {
            btn100.setEnabled(true);
        } else {
            btn100.setEnabled(false);
        }
        goldPerCount.setText("1" + getString(R.string.people_time_unit_text) + "=" + String.valueOf(treasureProductModel.getGoldPerCount())
                + getString(R.string.gold_text));
        // Total gold equals the price per share times buyNum; for example, 5 gold per share times
        // 3 shares gives 15.
        totalNum.setText(String.valueOf(treasureProductModel.getGoldPerCount() * buyNum));
        jia.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Plus adds one and disables itself once buyNum reaches the remaining count;
                // updating the EditText text then runs the watcher as well.
                buyNum += 1;
                totalNum.setText(String.valueOf(treasureProductModel.getGoldPerCount() * buyNum));
                peopleTimeNum.setText(String.valueOf(buyNum));
                if (buyNum >= treasureProductModel.getRestCount()) {
                    jia.setEnabled(false);
                }
            }
        });
        jian.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Minus removes one and disables itself at one share; the watcher runs again
                // through the text update.
                buyNum -= 1;
                totalNum.setText(String.valueOf(treasureProductModel.getGoldPerCount() * buyNum));
                peopleTimeNum.setText(String.valueOf(buyNum));
                if (buyNum <= 1) {
                    jian.setEnabled(false);
                }
            }
        });
        btn10.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each quick pick sets an exact count, then enables plus only while that count
                // stays below the remaining shares.
                buyNum = 10;
                totalNum.setText(String.valueOf(treasureProductModel.getGoldPerCount() * buyNum));
                peopleTimeNum.setText(String.valueOf(buyNum));
                if (buyNum >= treasureProductModel.getRestCount()) {// 购买的份数大于剩余份数，禁用加
                    jia.setEnabled(false);
                } else {
                    jia.setEnabled(true);
                }
            }
        });
        btn20.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                buyNum = 20;
                totalNum.setText(String.valueOf(treasureProductModel.getGoldPerCount() * buyNum));
                peopleTimeNum.setText(String.valueOf(buyNum));
                if (buyNum >= treasureProductModel.getRestCount()) {// 购买的份数大于剩余份数，禁用加
                    jia.setEnabled(false);
                } else {
                    jia.setEnabled(true);
                }
            }
        });
        btn50.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                buyNum = 50;
                totalNum.setText(String.valueOf(treasureProductModel.getGoldPerCount() * buyNum));
                peopleTimeNum.setText(String.valueOf(buyNum));
                if (buyNum >= treasureProductModel.getRestCount()) {// 购买的份数大于剩余份数，禁用加
                    jia.setEnabled(false);
                } else {
                    jia.setEnabled(true);
                }
            }
        });
        btn100.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                buyNum = 100;
                totalNum.setText(String.valueOf(treasureProductModel.getGoldPerCount() * buyNum));
                peopleTimeNum.setText(String.valueOf(buyNum));
                if (buyNum >= treasureProductModel.getRestCount()) {// 购买的份数大于剩余份数，禁用加
                    jia.setEnabled(false);
                } else {
                    jia.setEnabled(true);
                }
            }
        });
        // The watcher acts on every text change, including changes made by setText inside its own
        // body, which run the watcher again before the outer call continues.
        peopleTimeNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cleared input is reset to one share; the setText call runs the watcher again
                // with the text "1".
                if (AuStrUtil.isEmpty(s.toString())) {
                    buyNum = 1;
                    peopleTimeNum.setText(String.valueOf(buyNum));
                    totalNum.setText(String.valueOf(treasureProductModel.getGoldPerCount() * buyNum));
                } else {
                    // Integer.valueOf parses the typed text, and the layout controls which
                    // characters can be entered.
                    buyNum = Integer.valueOf(s.toString());
                    if (buyNum < 1) {// 小于一份，重置1
                        buyNum = 1;
                        peopleTimeNum.setText(String.valueOf(buyNum));
                        totalNum.setText(String.valueOf(treasureProductModel.getGoldPerCount() * buyNum));
                    } else if (buyNum > treasureProductModel.getRestCount()) {// 大于剩余份数,重置剩余份数
                        peopleTimeNum.setText(String.valueOf(treasureProductModel.getRestCount()));
                        totalNum.setText(String.valueOf(treasureProductModel.getGoldPerCount() * buyNum));
                    }
                    totalNum.setText(String.valueOf(treasureProductModel.getGoldPerCount() * buyNum));
                    // At one share minus is disabled, and at or above the remaining count plus is
                    // disabled. Only a count strictly between these limits enables both buttons.
                    if (buyNum <= 1) {// 小于1份，禁用减
                        jian.setEnabled(false);
                    } else if (buyNum >= treasureProductModel.getRestCount()) {// 购买的份数大于剩余份数，禁用加
                        jia.setEnabled(false);
                    } else {
                        jian.setEnabled(true);
                        jia.setEnabled(true);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnBuy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 根据buy 获取到buyID，购买商品
                AuDialogUtil.removeDialog(TreasureActivity.this);
                // The dialog is dismissed first, then the buy request is sent with the issue's buy
                // id and the chosen count.
                loadBuy(treasureProductModel.getBuyId(), buyNum);
            }
        });
        btnClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AuDialogUtil.removeDialog(TreasureActivity.this);
            }
        });
        // The dialog is anchored to the bottom of the screen.
        AuDialogUtil.showDialog(dialogView, Gravity.BOTTOM, 1);
    }

    /**
     * 显示分享弹出框
     */
    private void showShareDialog() {
        // In this share dialog, all three buttons only dismiss the dialog.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.share_dialog_layout, null);
        TextView taskNewWeixin = (TextView) dialogView.findViewById(R.id.taskNewWeixin);
        TextView taskNewWeixinf = (TextView) dialogView.findViewById(R.id.taskNewWeixinf);
        TextView taskNewDialogCancel = (TextView) dialogView.findViewById(R.id.taskNewDialogCancel);
        taskNewDialogCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AuDialogUtil.removeDialog(TreasureActivity.this);
            }
        });
        taskNewWeixin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AuDialogUtil.removeDialog(TreasureActivity.this);
            }
        });
        taskNewWeixinf.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AuDialogUtil.removeDialog(TreasureActivity.this);
            }
        });
        AuDialogUtil.showDialog(dialogView, Gravity.BOTTOM, 1);
    }

    /**
     * 根据类型和当前时间生成事务标识
     * 
     * @param type
     */
    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type; a null type yields the millisecond
        // value alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 将bitmap转为PNG字节数组
     * 
     * @param bmp
     * @param needRecycle
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // PNG is lossless, so Bitmap.compress ignores the quality value of 100. When needRecycle
        // is true, the bitmap is recycled right after compressing and the caller must not draw it
        // afterwards. Closing a ByteArrayOutputStream has no effect, and the byte array is taken
        // before the close.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 购买商品
     * 
     * @param buyCount
     */
    public void loadBuy(String productId, int buyCount) {
        // The productId parameter is sent as the buyId URL parameter, along with the share count.
        StringRequest request = getRequest("/api/luck_buy/buy.json");
        request.addUrlParam("buyId", productId);
        request.addUrlParam("count", String.valueOf(buyCount));
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                // Unlike the two load requests, this always shows the inline loading view,
                // whatever the value of isLoad.
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd() {
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                // A parsed result opens the buy screen under the key "buy_data"; a null parse
                // shows a failure toast instead.
                TreasureBuyModel buyModel = new Gson().fromJson(result, TreasureBuyModel.class);
                if (buyModel != null) {
                    // 跳转到购买页面
                    Intent intent = new Intent(TreasureActivity.this, TreasureBuyActivity.class);
                    intent.putExtra("buy_data", buyModel);
                    startActivity(intent);
                } else {
                    AuToastUtil.showToast(TreasureActivity.this, R.string.add_to_fail_text);
                }
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(TreasureActivity.this, R.string.net_error_text);
            }

            @Override
            public void onFailure() {
                AuToastUtil.showToast(TreasureActivity.this, R.string.net_error_text);
            }
        }));
    }

    private void shareWeixin(int flag) {
    }

}
