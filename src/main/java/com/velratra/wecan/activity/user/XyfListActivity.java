/*
 * Shows the signed-in member's credit score history as a paged pull-to-refresh list. Each fetch
 * goes through loadCreditScoreLog, and the shared messageListModels field picks the page: null
 * means a fresh load that replaces the rows, and a non-null list means the next page is appended.
 * onResume and pull-to-refresh reset the list, and scrolling to the end asks for the next page. A
 * failed fetch swaps the content for an error view whose retry button repeats the same fetch, and
 * the isLoad flag makes the next attempt show the full-screen loading layout.
 */
package com.velratra.wecan.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.UserXyflistAdapter;
import com.velratra.wecan.bean.model.MessageListModel;
import com.velratra.wecan.bean.model.MessageModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.ArrayList;
import java.util.List;

public class XyfListActivity extends TitleBaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    @AuIocView(id = R.id.btnBack)
    private ImageView btnBack;
    @AuIocView(id = R.id.btnClear)
    private TextView btnClear;
    @AuIocView(id = R.id.listView)
    private XListView listView;
    @AuIocView(id = R.id.baseLoad)
    private LinearLayout layoutLoad;
    @AuIocView(id = R.id.baseContent)
    private LinearLayout layoutContent;
    @AuIocView(id = R.id.baseError)
    private ViewStub viewStub;
    private View layoutError;
    private TextView btnRefresh;
    /**
     * Set false by onFailure and onError so the next request's onStart shows the full-screen
     * loading layout instead of the list; set back to true on any success.
     */
    private boolean isLoad = true;
    /**
     * Page number the server last reported, not a count of requests; the next page-up request
     * sends page + 1.
     */
    private int page = 1;

    private UserXyflistAdapter adapter;
    /**
     * Null means the next response replaces the rows and page 1 is asked for; otherwise the
     * response is appended.
     */
    private List<MessageModel> messageListModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_message_layout);
        setTitle("信用分变化");
        // The clear button is hidden, so clearMessageData is only reached if the button is shown
        // again.
        btnClear.setVisibility(View.GONE);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dropping the list on every resume makes returning to the screen reload from page 1
        // rather than append after the old rows.
        messageListModels = null;
        loadCreditScoreLog();
    }

    private void initView() {
        btnBack.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        listView.setXListViewListener(this);
        messageListModels = new ArrayList<MessageModel>();
        adapter = new UserXyflistAdapter(this, messageListModels);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Loading more stays off until a response shows further pages exist.
        listView.setPullLoadEnable(false);
    }

    private void loadCreditScoreLog() {
        StringRequest request = getRequestGet("/tran/member/xinyongfen_list.html");
        // A reset list starts again from the first page
        if (messageListModels == null) {
            request.addUrlParam("p",String.valueOf(1));
        }else {
            // For example, after page 2 has loaded, a load-more call sends p=3.
            request.addUrlParam("p",String.valueOf(page+1));
        }
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {

            @Override
            public void onStart() {
                // On a first load or a pull, only the list's own refresh header shows progress;
                // after a failure the content is hidden and the loading layout takes its place.
                if (!isLoad) {
                    layoutLoad.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String result) {
                layoutContent.setVisibility(View.VISIBLE);
                if (layoutError != null)
                    layoutError.setVisibility(View.GONE);
                MessageListModel response = new Gson().fromJson(result, MessageListModel.class);
                // If the body does not parse into a model, neither the list nor the page changes,
                // though the error view is still hidden.
                if (response != null) {
                    if (messageListModels == null) {
                        messageListModels = response.getList();
                    } else {
                        messageListModels.addAll(response.getList());
                    }
                    // Taking the page from the response keeps page + 1 correct even if the server
                    // returns a different page than the one asked for.
                    page = response.getPage();
                    adapter.setMessageModels(messageListModels);
                    // For example, with page 3 of 3 loaded the footer is turned off, and with page
                    // 2 of 3 it stays on for one more request.
                    if(response.getPage() == response.getTotalPages()){
                        listView.setPullLoadEnable(false);
                    }else {
                        listView.setPullLoadEnable(true);
                    }
                }

                isLoad = true;
                AuLogUtil.d("result", result);
                if (response != null)
                    AuLogUtil.d("result->page", response.getPage()+"-->"+response.getTotalPages());
            }

            @Override
            public void onEnd() {
                // Runs after success or failure and ends both the pull-to-refresh and load-more
                // animations, so the list can start another request.
                layoutLoad.setVisibility(View.GONE);
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onFailure() {
                // The list is not cleared here, so a retry continues from the rows and page
                // already held.
                isLoad = false;
                layoutContent.setVisibility(View.GONE);
                if (layoutError == null) {
                    // A ViewStub can only be inflated once, so the inflated view is kept and later
                    // failures just make it visible again.
                    layoutError = viewStub.inflate();
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    // Retry goes through onClick to loadCreditScoreLog with the current list, so it
                    // continues from the same page.
                    btnRefresh.setOnClickListener(XyfListActivity.this);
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
                    btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
                    btnRefresh.setOnClickListener(XyfListActivity.this);
                } else {
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNotAuth() {
                // After the base listener handles the unauthenticated response, this screen closes
                // rather than keep an empty list.
                super.onNotAuth();
                finish();
            }
        }));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                backEvent();
                break;

            case R.id.btnClear:
                clearMessageData();
                break;

            case R.id.btnRefresh:
                loadCreditScoreLog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        messageListModels = null;
        page = 1;
        loadCreditScoreLog();
    }

    @Override
    public void onLoadMore() {
        // Appends the next page, because the list is non-null here unless a reset load is still
        // pending.
        loadCreditScoreLog();
    }

    private void clearMessageData() {
        // The button label shows the clearing text for the whole request; after a successful clear
        // the list is reloaded from page 1.
        StringRequest request = getRequest("/api/message/clear.json");
        liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {

            @Override
            public void onStart() {
                btnClear.setText(R.string.clear_ing_text);
            }

            @Override
            public void onSuccess(String result) {
                messageListModels = null;
                loadCreditScoreLog();
            }

            @Override
            public void onEnd() {
                btnClear.setText(R.string.clear_text);
            }

            @Override
            public void onError() {
                AuToastUtil.showToast(XyfListActivity.this, R.string.net_error_text);
            }
        }));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backEvent();
                break;
            default:
                break;
        }
        // The back key finishes the activity here, and the event is still passed on to the base
        // class.
        return super.onKeyUp(keyCode, event);
    }

    private void backEvent() {
        finish();
    }
}
