/*
 * Shows the user's cached balance and two cached earnings figures, then lists award records from
 * the wallet award endpoint, filtered by one of three types and fetched page by page. Every load
 * goes through loadPageData: a null dataMs means start over and request page 1, otherwise the page
 * after the last one received is requested and its rows are appended. onResume, a type change and
 * pull-to-refresh clear dataMs first; load-more and the error view's retry button do not. Each
 * reply updates page, the adapter and whether pull-to-load stays enabled.
 */
package com.velratra.wecan.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.UserAwardAdapter;
import com.velratra.wecan.bean.model.AwardListModel;
import com.velratra.wecan.bean.model.AwardModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.CacheUtils;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

/**
 * 余额历史记录
 */
public class BalanceHistoryActivity extends TitleBaseActivity implements View.OnClickListener,
        XListView.IXListViewListener {
	@AuIocView(id = R.id.baseLoad)
	private LinearLayout layoutLoad;
	@AuIocView(id = R.id.baseContent)
	private LinearLayout layoutContent;
	@AuIocView(id = R.id.baseError)
	private ViewStub viewStub;
	
	/**
	 * Error view inflated from viewStub on the first failure and afterwards only shown or hidden,
	 * since a ViewStub can be inflated once.
	 */
	private View layoutError;

	@AuIocView(id = R.id.listView)
	private XListView listView;
	@AuIocView(id = R.id.money)
	private TextView money;
	@AuIocView(id = R.id.shouyi1)
	private TextView shouyi1;
	@AuIocView(id = R.id.shouyi2)
	private TextView shouyi2;
	@AuIocView(id = R.id.type1)
	private TextView type1;
	@AuIocView(id = R.id.type2)
	private TextView type2;
	@AuIocView(id = R.id.type3)
	private TextView type3;
	private TextView btnRefresh;

	/**
	 * Records shown so far; null means the next load fetches page 1 and replaces the list instead
	 * of appending to it.
	 */
	private List<AwardModel> dataMs;

	/**
	 * Starts true and turns false after a failed load, so the full-screen loading view in onStart
	 * appears only when retrying after a failure; other loads rely on the list's own refresh
	 * indicator.
	 */
	private boolean isLoad = true;
	// 当前页码
	private int page = 1;
	/** Number of the latest list request; replies to earlier ones are ignored. */
	private int loadSeq;
	private UserAwardAdapter adapter;
	 /**
	  * Value sent as app_type; changeType sets it to "1", "2" or "3" from the three tabs.
	  */
	 private String type = "1";

  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.user_balance_history_layout);
		setTitle("精灵变化");
		initView();

	}

	private void initView() {
		// Header figures come from cached user info; an empty cached value leaves the layout's
		// text unchanged.
		String  cachedMoney  = (String) CacheUtils.getUserInfo(this,"money", "");
		if(!AuStrUtil.isEmpty(cachedMoney)){
			money.setText(""+cachedMoney);
		}
		
		String  shouyi1  = (String) CacheUtils.getUserInfo(this,"shouyi1", "");
		if(!AuStrUtil.isEmpty(shouyi1)){
			this.shouyi1.setText("任务产出:"+shouyi1);
		}
		
		String  shouyi2  = (String) CacheUtils.getUserInfo(this,"shouyi2", "");
		if(!AuStrUtil.isEmpty(shouyi2)){
			this.shouyi2.setText("下级产出:"+shouyi2);
		}
		
		listView.setXListViewListener(this);
		// dataMs is still null here; the first successful load passes the list in through
		// setModels.
		adapter = new UserAwardAdapter(this,dataMs);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		
		type1.setOnClickListener(this);
		type2.setOnClickListener(this);
		type3.setOnClickListener(this);
	}

	
	private void loadPageData() {
		StringRequest stringRequest = getRequestGet("/index/wallet/award.html");
		stringRequest.addUrlParam("app_type", String.valueOf(type));
		// Example: after page 2 of a type has loaded, page is 2 and the request asks for p=3;
		// after a reset, p=1 whatever page holds.
		if (null == dataMs) {
	 		stringRequest.addUrlParam("p", String.valueOf(1));
		} else {
			stringRequest.addUrlParam("p", String.valueOf(page+1));
		}
		// Each call takes a new sequence number, and onSuccess drops any reply whose number is no
		// longer the latest, so a slow reply for an old type or page cannot mix into the list. The
		// other callbacks are not guarded.
		final int seq = ++loadSeq;
		liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(this) {
			@Override
			public void onStart() {
				if (!isLoad) {
					layoutLoad.setVisibility(View.VISIBLE);
					layoutContent.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onSuccess(String result) {
				if (seq != loadSeq)
					return;
				layoutContent.setVisibility(View.VISIBLE);
				if (null != layoutError) {
					layoutError.setVisibility(View.GONE);
				}
					AwardListModel awardPage = new Gson().fromJson(result,AwardListModel.class);
					if(null != awardPage){
						// On page 1 the response list itself becomes dataMs, so later pages are
						// appended into that same list.
						if (null == dataMs) {
							dataMs = awardPage.getList();
						} else {
							dataMs.addAll(awardPage.getList());
						}
						page = awardPage.getPage();
			 		adapter.setModels(dataMs);
						// Pull-to-load stays on until the last page: page 2 of 3 keeps it enabled,
						// page 3 of 3 turns it off.
						if (awardPage.getPage() == awardPage.getTotalPages()) { 
							listView.setPullLoadEnable(false); 
						}else{
							listView.setPullLoadEnable(true);
						}
						AuLogUtil.d("result",  awardPage.toString());
						AuLogUtil.d("result->page", awardPage.getPage()+"-->"+awardPage.getTotalPages());
					}
					isLoad = true;
			}
			
			@Override
			public void onEnd() {
				// Runs after both success and failure, ending the pull-refresh and load-more
				// indicators.
				layoutLoad.setVisibility(View.GONE);
				listView.stopRefresh();
				listView.stopLoadMore();
			}
			
			@Override
			public void onFailure() {
				isLoad = false;
				layoutContent.setVisibility(View.GONE);
				if (null == layoutError) {
					layoutError = viewStub.inflate();
					btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(BalanceHistoryActivity.this);
				} else {
					layoutError.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onError() {
				isLoad = false;
				layoutContent.setVisibility(View.GONE);
				if (null == layoutError) {
					layoutError = viewStub.inflate();
					btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(BalanceHistoryActivity.this);
				} else {
					layoutError.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onNotAuth() {
				// After the base handling of an unauthorised reply, the screen closes.
				super.onNotAuth();
				finish();
			}
		}));
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen reloads from page 1; page itself is overwritten by the reply.
		dataMs = null;
		loadPageData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRefresh:
			// Retry keeps dataMs, so after a failed load-more it requests the same next page
			// again.
			loadPageData();
			break;
		 
		case R.id.type1: // 任务产出
			changeType("1");
			break;
		case  R.id.type2: // 下级产出
			changeType("2");
			break;
		case  R.id.type3:
			changeType("3");
			break;
		
		}
	}
	
	private void changeType(String type) {
		// Tapping the active tab does nothing; otherwise all tabs get the plain style before the
		// chosen one is highlighted, and the list restarts at page 1.
		if (!this.type.equals(type)) {
			this.type = type;
			
			type1.setBackgroundResource(R.drawable.bg_white);
			type1.setTextColor(Color.BLACK);
			type2.setBackgroundResource(R.drawable.bg_white);
			type2.setTextColor(Color.BLACK);
			type3.setBackgroundResource(R.drawable.bg_white);
			type3.setTextColor(Color.BLACK);
			
			if ("1".equals(this.type)) {
				type1.setBackgroundResource(R.drawable.login_btn2);
				type1.setTextColor(Color.WHITE);
			}
			if ("2".equals(this.type)) {
				type2.setBackgroundResource(R.drawable.login_btn2);
				type2.setTextColor(Color.WHITE);
			}
			if ("3".equals(this.type)) {
				type3.setBackgroundResource(R.drawable.login_btn2);
				type3.setTextColor(Color.WHITE);
			}
			
			dataMs = null;
			page = 1;
			loadPageData();
		}
	}

	@Override
	public void onRefresh() {
		this.dataMs = null;
		this.page = 1;
		loadPageData();
	}

	@Override
	public void onLoadMore() {
		// Uses the dataMs and page left by the last reply to request the next page.
		loadPageData();
	}
}
