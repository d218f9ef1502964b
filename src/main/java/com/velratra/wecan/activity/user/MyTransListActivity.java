/*
 * Shows the signed-in user's transactions in a pull-to-refresh list, split by four status tabs,
 * and pages through the server's results. Each load builds a GET request. The status filter comes
 * from the selected tab, and the page number depends on whether models is null (fresh load) or
 * already holds rows (next page). The response callbacks share models, page, isLoad and requestSeq
 * with onResume, setStatus, onRefresh and onLoadMore, which set models to null before calling
 * loadData whenever the list must start over. A failed request swaps the content for an error view
 * whose refresh button runs the load again.
 */
package com.velratra.wecan.activity.user;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.TransMyAdapter2;
import com.velratra.wecan.bean.model.BaseListModel;
import com.velratra.wecan.bean.model.TransModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.CacheUtils;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyTransListActivity extends TitleBaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;
    @AuIocView(id = R.id.baseContent)
    private LinearLayout layoutContent;
    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;
    /**
     * Inflated from viewStub the first time a request fails or errors, and null until then, so
     * callers check it before use.
     */
    private View layoutError;
    @AuIocView(id = R.id.btnBack)
    private ImageView btnBack;

    private TextView btnRefresh;

    /**
     * False after a failed or errored request. While false, onStart also shows the full-screen
     * loading layout and hides the content. A successful response sets it back to true.
     */
    private boolean isLoad = true;

    @AuIocView(id = R.id.listView)
    private XListView listView;
    @AuIocView(id = R.id.btnClear)
    private TextView btnClear;

    @AuIocView(id = R.id.status1)
    private TextView status1;

    @AuIocView(id = R.id.status2)
    private TextView status2;
    @AuIocView(id = R.id.status3)
    private TextView status3;

    @AuIocView(id = R.id.status4)
    private TextView status4;

    private TransMyAdapter2 adapter;

    /**
     * Selected tab, 1 to 4. loadData maps it to the server status filter, and setStatus restyles
     * the tabs from it.
     */
    private int status = 1;

    /**
     * Rows shown so far. Null means the next load fetches page 1 and replaces the list; non-null
     * means the next load appends page + 1.
     */
    private List<TransModel> models;
    /**
     * Last page number reported by the server, used to work out the next page to request.
     */
    private int page = 1;
    /**
     * Number of the latest list request. Responses to earlier requests are ignored.
     */
    private int requestSeq = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_trans_list_layout);
        setTitle("我的订单");
        btnClear.setVisibility(View.GONE);
        initView();
    }

    private void initView() {
        btnBack.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        status1.setOnClickListener(this);
        status2.setOnClickListener(this);
        status3.setOnClickListener(this);
        status4.setOnClickListener(this);
        listView.setXListViewListener(this);
        models = new ArrayList<>();
        // User data cached as a JSON string under "user_info". If it is absent, empty or not valid
        // JSON, the adapter receives null and the exception is only logged.
        JSONObject userObject = null;
        try {
            String userInfoJson = (String) CacheUtils.get(activity, "user_info", "");
            if (!AuStrUtil.isEmpty(userInfoJson)) {
                userObject = new JSONObject(userInfoJson);
            }
        } catch (Exception e) {
            AuLogUtil.e("", e);
        }
        adapter = new TransMyAdapter2(this, models, userObject);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing models makes the reload request page 1, so coming back to the screen starts the
        // list over from the first page.
        models = null;
        loadData();
    }

    private void loadData() {

        StringRequest stringRequest = getRequestGet("/tran/member/my_tran.html");
        // Each tab asks for several server status codes at once: for example, tab 2 sends
        // status=5,9 and tab 4 sends status=6,7,8. Any other status value adds no filter.
        switch (status) {
            case 1:
                stringRequest.addUrlParam("status", "3,4");
                break;
            case 2:
                stringRequest.addUrlParam("status", "5,9");
                break;
            case 3:
                stringRequest.addUrlParam("status", "2,10");
                break;
            case 4:
                stringRequest.addUrlParam("status", "6,7,8");
                break;
        }

        // With page at 3 after an earlier response, a load-more request sends p=4. A fresh load
        // sends p=1 whatever page holds.
        if (models == null) {
            stringRequest.addUrlParam("p", String.valueOf(1));
        } else {
            stringRequest.addUrlParam("p", String.valueOf(page + 1));
        }

        // The id captured here is compared only in onSuccess, so a late response to an older
        // request cannot overwrite the list filled by a newer one.
        final int requestId = ++requestSeq;
        liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                if (!isLoad) {
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
                loadView.show();
            }

            @Override
            public void onSuccess(String result) {
                if (requestId != requestSeq)
                    return;
                // On success the content is shown again, and any error view left from an earlier
                // failure is hidden.
                layoutContent.setVisibility(View.VISIBLE);
                if (layoutError != null)
                    layoutError.setVisibility(View.GONE);
                BaseListModel baseListModel =
                        new Gson().fromJson(result, BaseListModel.class);
                if (baseListModel != null) {
                    // A non-empty msg in the response is shown as a toast, and the list data is
                    // still used.
                    if (baseListModel.getMsg() != null && baseListModel.getMsg().length() > 0) {
                        AuToastUtil.showToast(MyTransListActivity.this.activity, baseListModel.getMsg());
                    }
                    // The first page's list object becomes models itself, so later pages are
                    // appended to that same list.
                    if (models == null)
                        models = baseListModel.getTransList();
                    else
                        models.addAll(baseListModel.getTransList());
                    // Taking page from the response keeps the next load-more request in step with
                    // the page the server actually returned.
                    page = baseListModel.getPage();
                    adapter.setModels(models);
                    // Load-more is offered only while the reported page differs from totalPages.
                    // For example, page 3 of 3 disables it and page 2 of 3 enables it.
                    if (baseListModel.getPage() == baseListModel.getTotalPages()) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                }
                isLoad = true;
            }

            @Override
            public void onEnd() {
                // Runs after success or failure, ending the pull animations and hiding both
                // loading indicators.
                layoutLoad.setVisibility(View.GONE);
                listView.stopRefresh();
                listView.stopLoadMore();
                loadView.smartDismiss();
            }

            @Override
            public void onFailure() {
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                // A ViewStub can be inflated only once, so later failures make the already
                // inflated error view visible again. The refresh button's listener is wired on
                // that first inflation.
                if (layoutError == null) {
                    layoutError = viewStub.inflate();
                    btnRefresh = layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(MyTransListActivity.this);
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
                    btnRefresh.setOnClickListener(MyTransListActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNotAuth() {
                // When the server reports the user is not authorised, the base listener's handling
                // runs first and then this screen closes.
                super.onNotAuth();
                MyTransListActivity.this.finish();
            }

        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                backEvent();
                break;
            case R.id.btnClear:
                clearMessageData();
                break;
            case R.id.btnRefresh:
                loadData();
                break;
            case R.id.status1:
                setStatus(1);
                break;
            case R.id.status2:
                setStatus(2);
                break;
            case R.id.status3:
                setStatus(3);
                break;
            case R.id.status4:
                setStatus(4);
                break;
        }
    }

    /**
     * Ignores a tap on the tab already selected. Otherwise it turns the old tab back to grey text
     * on a transparent background and gives the new tab blue text with an underline drawable. It
     * then reloads from page 1 with the new status filter. Context.getDrawable(int), used here,
     * needs API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setStatus(int newStatus) {
        if (status != newStatus) {
            switch (status) {
                case 1:
                    status1.setTextColor(activity.getResources().getColor(R.color.c_666666));
                    status1.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    break;
                case 2:
                    status2.setTextColor(activity.getResources().getColor(R.color.c_666666));
                    status2.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    break;
                case 3:
                    status3.setTextColor(activity.getResources().getColor(R.color.c_666666));
                    status3.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    break;
                case 4:
                    status4.setTextColor(activity.getResources().getColor(R.color.c_666666));
                    status4.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    break;
            }
            // status changes between the two switches: the first uses the old value to unstyle the
            // old tab, the second the new value to style the new one.
            status = newStatus;
            switch (status) {
                case 1:
                    status1.setTextColor(activity.getResources().getColor(R.color.c_456bfc));
                    status1.setBackground(activity.getDrawable(R.drawable.text_underline));
                    break;
                case 2:
                    status2.setTextColor(activity.getResources().getColor(R.color.c_456bfc));
                    status2.setBackground(activity.getDrawable(R.drawable.text_underline));
                    break;
                case 3:
                    status3.setTextColor(activity.getResources().getColor(R.color.c_456bfc));
                    status3.setBackground(activity.getDrawable(R.drawable.text_underline));
                    break;
                case 4:
                    status4.setTextColor(activity.getResources().getColor(R.color.c_456bfc));
                    status4.setBackground(activity.getDrawable(R.drawable.text_underline));
                    break;
            }
            // Dropping the old tab's rows makes loadData request page 1 and replace the list
            // instead of appending to it.
            models = null;
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts over at page 1 and replaces the current rows once the response
        // arrives.
        models = null;
        page = 1;
        this.loadData();
    }

    @Override
    public void onLoadMore() {
        // models is left as it is, so loadData requests page + 1 and appends the result.
        this.loadData();
    }

    //清空消息列表
    private void clearMessageData() {
        // While this request runs, btnClear's label shows a busy text, and onEnd puts the normal
        // text back.
        StringRequest stringRequest =
                getRequest("/api/message/clear.json");
        liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(this) {
            @Override
            public void onStart() {
                btnClear.setText(R.string.clear_ing_text);
            }

            @Override
            public void onSuccess(String result) {
                // After the server clears the data, the list is reloaded from page 1.
                models = null;
                loadData();
            }

            @Override
            public void onEnd() {
                btnClear.setText(R.string.clear_text);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(MyTransListActivity.this, R.string.net_error_text);
            }
        }));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes the screen, and the event is still passed on to the superclass.
            backEvent();
        }
        return super.onKeyUp(keyCode, event);
    }

    private void backEvent() {
        finish();
    }
}
