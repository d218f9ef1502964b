/*
 * Shows a paged, pull-to-refresh list of trade entries from the list_tran endpoint, under a member
 * header first filled from the cached "user_info" JSON. Each list request is built from shared
 * state: type, orderby, the phone box text and page. Setting transModels to null before loadData
 * makes the next request ask for page 1 and replace the list; leaving it non-null asks for page +
 * 1 and appends. The sort popup, type tabs, message button and both pull gestures all end in
 * loadData, and loadSeq drops replies that a later request has overtaken.
 */
package com.velratra.wecan.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velratra.util.AuDateUtil;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.app.CircularImageView;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.register.WebViewActivity;
import com.velratra.wecan.activity.user.MyTransListActivity;
import com.velratra.wecan.activity.user.TransItemActivity;
import com.velratra.wecan.adapter.TransAdapter;
import com.velratra.wecan.bean.model.BaseListModel;
import com.velratra.wecan.bean.model.TransModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.CacheUtils;
import com.velratra.wecan.util.LoadImageUtil;
import com.velratra.wecan.view.ClearEditText;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.List;

import org.json.JSONObject;

public class Robot1Fragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Same instance as this, set in onCreate and passed to TransAdapter in initView.
     */
    private Robot1Fragment fm;
    private MainActivity activity;

    /**
     * Only onSuccess in loadData assigns it, always to true; while it is true, onStart leaves the
     * loading panel hidden.
     */
    private boolean isLoad = true;//true:无错误提示页面，false:错误提示页面
    private boolean isShowBanner = true;

    private LinearLayout layoutLoad;            //正在加载
    private ViewStub viewStub;                //异常加载提示
    private LinearLayout layoutContent;         //服务器数据显示内容
    private View layoutError;                 //错误信息提示

    private FrameLayout dataLoadLayout;            //插入数据加载
    private View view;
    private TextView btnSearch;//查询按钮
    private ClearEditText phone;//查询手机号
    private TextView name;//昵称
    private TextView levelName;//级别名称
    private TextView textN2t1;
    private TextView textN2t2;
    private CircularImageView pic2;
    private CircularImageView pic;
    private ImageView levelPic;
    private TextView btnRefresh;  //刷新
    private ImageView btnOrderby;  //排序
    private LinearLayout btnMessage;//消息
    private TextView type2;//挂单
    private TextView type1;//订单
    /**
     * Holds "1" or "2" as set through changeType, and loadData sends it as both the category and
     * the type parameter.
     */
    private String type = "1";
    /**
     * Sent verbatim as the orderby parameter; the sort popup replaces it with id desc, id asc,
     * price desc or price asc.
     */
    private String orderby = "id desc";
    /**
     * null means the next loadData requests page 1 and replaces the list; non-null means the
     * reply's rows are appended to this same list object, which is then passed to the adapter
     * again.
     */
    private List<TransModel> transModels;
    private TextView gotoLvTitle;
    private XListView listView;
    private TransAdapter tradeAdapter;

    //公告
    private LinearLayout notice_num;
    private TextView notice_text;

    /**
     * Last page number reported by the server; an appending request asks for page + 1, e.g. after
     * a reply with page 2 a load-more sends p=3.
     */
    private int page = 1;
    /** Number of the latest list request; replies to earlier ones are ignored. */
    private int loadSeq;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every request goes through activity.getRequestGet and activity.liteHttp, so the host
        // must be MainActivity or this cast throws ClassCastException.
        activity = (MainActivity) getActivity();
        fm = this;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (view == null) {
            // Inflated only once and kept in the field, so later onCreateView calls reuse the same
            // view tree and its current widget state.
            view = inflater.inflate(R.layout.robot1_fragment_layout, null);
        }
        //缓存的view需要判断是否已经被加入到parent，如果有则需要移除，不然当view已经有parent的时候，
        // 如果其他Fragment还在use这个view的时候，会报錯
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every onCreateView, so listeners are rebound, a new adapter is set and loadData
        // requests page 1 again each time the cached view is reused.
        initView(view);
        transModels = null;
        loadData();
        return view;
    }

    /**
     * Looks up the widgets, wires the click and list listeners, and creates a new TransAdapter
     * over the current transModels each time it runs, before any network reply has arrived.
     */
    private void initView(View view) {
        layoutLoad = view.findViewById(R.id.baseLoad);
        viewStub = view.findViewById(R.id.baseError);
        layoutContent = view.findViewById(R.id.baseContent);
        dataLoadLayout = (FrameLayout) view.findViewById(R.id.dataLoadLayout);

        //公告
        notice_num = (LinearLayout) view.findViewById(R.id.notice_num);
        notice_num.setOnClickListener(this);
        notice_text = (TextView) view.findViewById(R.id.notice_text);

        btnOrderby = view.findViewById(R.id.btnOrderby);
        btnOrderby.setOnClickListener(this);

        phone = view.findViewById(R.id.phone);
        name = view.findViewById(R.id.name);
        levelName = view.findViewById(R.id.levelName);
        textN2t1 = view.findViewById(R.id.textN2t1);
        textN2t2 = view.findViewById(R.id.textN2t2);
        pic2 = view.findViewById(R.id.pic2);
        pic = view.findViewById(R.id.pic);
        levelPic = view.findViewById(R.id.levelPic);
        btnMessage = view.findViewById(R.id.btnMessage);
        btnMessage.setOnClickListener(this);
        btnMessage.setClickable(true);

        type2 = view.findViewById(R.id.type2);
        type2.setOnClickListener(this);
        type1 = view.findViewById(R.id.type1);
        type1.setOnClickListener(this);

        gotoLvTitle = view.findViewById(R.id.gotoLvTitle);
        gotoLvTitle.setOnClickListener(this);

        listView = (XListView) view.findViewById(R.id.listView);
        // Load-more stays off until a list reply shows that more pages remain.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        tradeAdapter = new TransAdapter(activity, fm, transModels);
        listView.setAdapter(tradeAdapter);

        // The cached JSON is read twice: as a JSONObject to fill the header, and through Gson as a
        // BaseListModel for any cached trade list. A malformed or incomplete cache is only logged,
        // and the header and list keep what they had.
        try {
            String userInfo = (String) CacheUtils.get(activity, "user_info", "");
            if (!AuStrUtil.isEmpty(userInfo)) {
                JSONObject result = new JSONObject(userInfo);
                this.setMemberProfileData(result);
                Gson gson = new Gson();
                BaseListModel cachedProfile = gson.fromJson(userInfo, BaseListModel.class);
                if (cachedProfile != null && cachedProfile.getTransList() != null) {
                    // These cached rows are shown only until the first list reply calls setModels
                    // with transModels.
                    tradeAdapter.setModels(cachedProfile.getTransList());
                }
            }
        } catch (Exception ex) {
            AuLogUtil.e("", ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    // 购买
    public void buy(String id) {
        // Fetches trans_view_before for the given id. A reply that parses opens TransItemActivity
        // with the id and the whole parsed model, while dataLoadLayout shows during the request.
        StringRequest request = activity.getRequestGet("/tran/member/trans_view_before.html");
        request.addUrlParam("id", id);
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {
            @Override
            public void onStart() {
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String result) {
                dataLoadLayout.setVisibility(View.GONE);
                Gson gson = new Gson();
                BaseListModel model = gson.fromJson(result, BaseListModel.class);
                if (model != null) {
                    Intent intent = new Intent(activity, TransItemActivity.class);
                    intent.putExtra("id", id);
                    // This putExtra overload compiles only because BaseListModel is Serializable
                    // or Parcelable, so the model travels to the next screen inside the Intent.
                    intent.putExtra("data", model);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onEnd() {
                // onEnd hides the overlay as well, so it is cleared even when onSuccess does not
                // run.
                dataLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(activity, R.string.net_error_text);
            }
        }));
    }

    public void buyConfirm(String id) {
        // Sends the same trans_view_before request as buy, but instead of opening a screen it
        // shows the reply's info field as a toast.
        StringRequest request = activity.getRequestGet("/tran/member/trans_view_before.html");
        request.addUrlParam("id", id);
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity) {
            @Override
            public void onStart() {
                dataLoadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String result) {
                dataLoadLayout.setVisibility(View.GONE);
                try {
                    if (!AuStrUtil.isEmpty(result)) {
                        JSONObject resultData = new JSONObject(result);
                        // getString throws when info is missing or the reply is not a JSON object;
                        // the catch then only logs, so no toast appears.
                        AuToastUtil.showToast(activity, resultData.getString("info"));
                    }
                } catch (Exception e) {
                    AuLogUtil.e("", e);
                }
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

    private void loadData() {
        // Builds the list request from type, orderby and the phone filter and sends it. Whether p
        // is 1 or page + 1 depends only on whether transModels is null at call time.
        StringRequest request = activity.getRequestGet("/tran/index/list_tran.html");
        request.addUrlParam("category", type);
        request.addUrlParam("type", type);
        request.addUrlParam("orderby", orderby);
        // The phone box is read when the request is built, so text typed since then only applies
        // once something calls loadData again.
        request.addUrlParam("phone", phone.getText().toString());
        if (transModels == null) {
            request.addUrlParam("p", String.valueOf(1));
        } else {
            request.addUrlParam("p", String.valueOf(page + 1));
        }
        // Each call takes the next number. If loadData runs as 5 and then 6, and reply 5 arrives
        // after call 6, seq 5 differs from loadSeq 6 and onSuccess returns early. Stale rows
        // therefore never mix into a newer sort, type or filter.
        final int seq = ++loadSeq;
        activity.liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(activity, true) {
            @Override
            public void onStart() {
                // The loading panel replaces the content only while isLoad is false; onEnd hides
                // it again.
                if (!isLoad) {//正在加载
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (seq != loadSeq) {
                    return;
                }
                layoutContent.setVisibility(View.VISIBLE);
                if (layoutError != null) {
                    layoutError.setVisibility(View.GONE);
                }
                Gson gson = new Gson();
                BaseListModel response = gson.fromJson(result, BaseListModel.class);
                if (response != null) {
                    // Any non-empty msg in the reply is shown as a toast before the list is
                    // merged.
                    if (response.getMsg() != null && response.getMsg().length() > 0) {
                        AuToastUtil.showToast(activity, response.getMsg());
                    }

                    // The reply's own page number decides merging. A reply for page 3 is appended
                    // to the existing list, while a reply for page 1 replaces it even if
                    // transModels was non-null.
                    page = response.getPage();
                    if (transModels != null && page != 1) {
                        // addAll grows the list object in place, and setModels then receives that
                        // same object.
                        transModels.addAll(response.getTransList());
                    } else {
                        transModels = response.getTransList();
                    }
                    tradeAdapter.setModels(transModels);
                    // When the current page equals the total, e.g. page 4 of 4, load-more is
                    // turned off; otherwise pulling up calls onLoadMore, which requests page + 1.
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
                // Stops both pull animations so the list can be pulled again.
                layoutLoad.setVisibility(View.GONE);
                listView.stopLoadMore();
                listView.stopRefresh();
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onError() {
                // Keeps the base listener's error handling and adds the network error toast.
                super.onError();
                AuToastUtil.showToast(activity, R.string.net_error_text);
            }
        }));
    }

    /**
     * Fills the header from a member JSON object: name with level and credit-star names, credit
     * score and money, team image, trade count and price, the daily system notice and the notice
     * banner. A missing key throws JSONException, which is only logged, so every step after the
     * failing one is skipped and those widgets keep their old content.
     */
    private void setMemberProfileData(JSONObject result) {
        if (result != null) {
            try {
                name.setText(result.getString("name") + " " + result.getJSONObject("levelItem").getString("name") + " | 诚信星:" + result.getJSONObject("xylevelItem").getString("name"));
                levelName.setText("信用分:" + result.getString("xinyongfen") + " | 精灵:" + result.getString("money"));


                if (!AuStrUtil.isEmpty(result.getJSONObject("teamlevelItem").getString("pic"))) {
                    LoadImageUtil.getInstance(activity).loadImage(result.getJSONObject("teamlevelItem").getString("pic"), pic);
                }

                //团队级别图标
                if (1 == result.getInt("is_special")) {
                    // When is_special is 1, the team image goes into pic2 and pic is hidden; any
                    // other value does the reverse, so only one of the two is shown.
                    pic2.setVisibility(View.VISIBLE);
                    pic.setVisibility(View.GONE);
                    if (!AuStrUtil.isEmpty(result.getJSONObject("teamlevelItem").getString("pic"))) {
                        LoadImageUtil.getInstance(activity).loadImage(result.getJSONObject("teamlevelItem").getString("pic"), pic2);
                    }

                } else {
                    pic.setVisibility(View.VISIBLE);
                    pic2.setVisibility(View.GONE);
                    if (!AuStrUtil.isEmpty(result.getJSONObject("teamlevelItem").getString("pic"))) {
                        LoadImageUtil.getInstance(activity).loadImage(result.getJSONObject("teamlevelItem").getString("pic"), pic);
                    }
                }

                // Trade count and price are shown as the raw strings from the JSON.
                textN2t1.setText(result.getString("tran_num"));
                textN2t2.setText(result.getString("tran_price"));


                //系统公告
                showSysNotice(result.getString("notice1"));

                // has() is checked first, so a missing notice_text hides the banner instead of
                // throwing into the catch.
                if (!result.has("notice_text") || AuStrUtil.isEmpty(result.getString("notice_text"))) {
                    notice_num.setVisibility(View.GONE);
                } else {
                    notice_text.setText(result.getString("notice_text"));
                    notice_num.setVisibility(View.VISIBLE);
                }

            } catch (Exception ex) {
                AuLogUtil.e("setMemberProfileData", ex);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // Routes taps by view id. Every branch that changes what is listed sets transModels to
        // null before loadData, so the list restarts at page 1.
        switch (v.getId()) {
            case R.id.gotoLvTitle:
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", activity.getBaseUrl() + "/index/app/article_detail.html?id=155");
                startActivity(intent);
                break;
            case R.id.btnOrderby:
                // Positions 0 to 3 in onSelect map to these labels in order, so the array order
                // must match the switch below.
                String[] sortOptions = {"时间从高到低", "时间从低到高", "热度从高到低", "热度从低到高"};
                new XPopup.Builder(activity)
                        .asBottomList("请选择排序方式", sortOptions,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        switch (position) {
                                            case 0:
                                                orderby = "id desc";
                                                break;
                                            case 1:
                                                orderby = "id asc";
                                                break;
                                            case 2:
                                                orderby = "price desc";
                                                break;
                                            case 3:
                                                orderby = "price asc";
                                                break;
                                        }
                                        // Reloads from page 1 even when the chosen order equals
                                        // the current one.
                                        transModels = null;
                                        loadData();
                                    }
                                }).show();
                break;
            case R.id.type1:
                changeType("1");
                break;
            case R.id.type2: //切换挂单
                changeType("2");
                break;
            case R.id.btnRefresh:
                transModels = null;
                loadData();
                break;
            case R.id.btnMessage:
                transModels = null;
                loadData();
                break;
            case R.id.notice_num:
                // Tapping the notice banner opens MyTransListActivity.
                activity.gotoActivity(MyTransListActivity.class);
                break;
        }
    }

    private void changeType(String newType) {
        // Does nothing when the tab is already selected. Otherwise the chosen tab gets tab_item1
        // with white text, the other gets btn_gray with black text, and the list reloads from page
        // 1. A value other than "1" or "2" would change type without restyling either tab.
        if (!type.equals(newType)) {
            type = newType;
            if ("1".equals(type)) {
                type1.setBackgroundResource(R.drawable.tab_item1);
                type1.setTextColor(Color.WHITE);
                type2.setBackgroundResource(R.drawable.btn_gray);
                type2.setTextColor(Color.BLACK);
            }
            if ("2".equals(type)) {
                type2.setBackgroundResource(R.drawable.tab_item1);
                type2.setTextColor(Color.WHITE);
                type1.setBackgroundResource(R.drawable.btn_gray);
                type1.setTextColor(Color.BLACK);
            }
            transModels = null;
            loadData();
        }
    }


    //系统公告
    private void showSysNotice(String notice) {
        // The key includes AuDateUtil.getFirstTimeOfDay(), so a stored flag only suppresses the
        // popup while that value stays the same.
        String key = "sys_notice" + AuDateUtil.getFirstTimeOfDay();//每天首次打开显示一次，直接隐藏后不再显示
        if (!activity.sharedPreferences.getBoolean(key, false)) {
            // Back presses and outside taps cannot close the dialog. The flag is written only in
            // onConfirm, so closing it any other way lets the popup show again on the next call.
            new XPopup.Builder(activity)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asConfirm(getString(R.string.sys_notice), notice, new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // commit() writes the flag synchronously before returning.
                            activity.sharedPreferences.edit().putBoolean("sys_notice" + AuDateUtil.getFirstTimeOfDay(), true).commit();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-down clears the list, so the reply replaces it starting from page 1.
        transModels = null;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // transModels is left as it is, so loadData asks for page + 1 and the reply is appended.
        loadData();
    }

}
