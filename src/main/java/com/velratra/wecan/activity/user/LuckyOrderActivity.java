/*
 * Shows order records from the lucky_order endpoint in a pull-to-refresh list, fetching one page
 * per request. Every onResume calls onRefresh, which clears the list and the page counter so that
 * loadPageData asks for page 1. A pull-up calls loadPageData again, which asks for the page after
 * the last one received and appends the result. The response listener switches between the
 * loading, content and error layouts, and the error layout's refresh button repeats the same
 * request.
 */
package com.velratra.wecan.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuToastUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.UserDhorderListAdapter;
import com.velratra.wecan.bean.model.BaseListModel;
import com.velratra.wecan.bean.model.DhorderModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

public class LuckyOrderActivity extends TitleBaseActivity implements XListView.IXListViewListener, View.OnClickListener {

	@AuIocView(id = R.id.baseContent)
	private FrameLayout layoutContent;
	@AuIocView(id = R.id.baseLoad)
	private LinearLayout layoutLoad;
	private View layoutError;

	@AuIocView(id = R.id.dataLoadLayout)
	private FrameLayout dataLoadLayout;
	@AuIocView(id = R.id.baseError)
	private ViewStub viewStub;
	private TextView btnRefresh;

	/**
	 * Becomes false after a failure or error and true again after a success; the next request's
	 * onStart shows the full-screen loading layout only while it is false.
	 */
	public boolean isLoad = true;

	@AuIocView(id = R.id.listView)
	private XListView listView;
	private UserDhorderListAdapter adapter;
	/**
	 * Null means no page has arrived since the last refresh, so loadPageData requests page 1
	 * instead of page + 1.
	 */
	private List<DhorderModel> models;
	private BaseListModel model;
	/**
	 * Holds the last page number the server reported; the code never counts pages locally.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.user_teamuser_list_layout);
		setTitle("我的抽奖记录");
		initView();
	}

	private void initView() {
		listView.setXListViewListener(this);
		// models is still null at this point; onSuccess passes the real list to the adapter
		// through setModels.
		adapter = new UserDhorderListAdapter(this, models);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		onRefresh();
	}

	private void loadPageData() {
		StringRequest request = getRequestGet("/index/app/lucky_order.html");
		// After a refresh models is null, so p=1 is sent; if the server last reported page 2, a
		// load-more sends p=3.
		if (models == null) {
			request.addUrlParam("p", String.valueOf(1));
		} else {
			request.addUrlParam("p", String.valueOf(page + 1));
		}
		liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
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
				Gson gson = new Gson();
				model = gson.fromJson(result, BaseListModel.class);
				if (model != null) {
					// The toast appears only when the server sends no list and nothing is shown
					// yet; a null list on a later page leaves the current rows and the load-more
					// setting unchanged.
					if (model.getDhorderList() == null && models == null) {
						AuToastUtil.showToast(LuckyOrderActivity.this.activity, "暂无任何记录");
					} else if (model.getDhorderList() != null) {
						if (models == null) {
							models = model.getDhorderList();
						} else {
							models.addAll(model.getDhorderList());
						}
						page = model.getPage();
						adapter.setModels(models);
					// Load-more is switched off once the server's page equals its total, for
					// example page 3 of 3.
					if(model.getPage() == model.getTotalPages()){
						listView.setPullLoadEnable(false);
					}else{
						listView.setPullLoadEnable(true);
					} 
					}
				}
				isLoad = true;
			}

			@Override
			public void onEnd() {
				// Stops both the pull-down and the pull-up indicators, whichever gesture started
				// the request, and hides the loading layout.
				layoutLoad.setVisibility(View.GONE);
				listView.stopRefresh();
				listView.stopLoadMore();
			}

			@Override
			public void onFailure() {
				isLoad = false;
				layoutContent.setVisibility(View.GONE);
				// A ViewStub can be inflated only once, so the inflated error layout is kept and
				// later failures just make it visible again.
				if (layoutError == null) {
					layoutError = viewStub.inflate();
					btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(LuckyOrderActivity.this);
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
					btnRefresh.setOnClickListener(LuckyOrderActivity.this);
				} else {
					layoutError.setVisibility(View.VISIBLE);
				}
			}
		}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRefresh:
			// Retries with the current models value, so a failed first load asks for page 1 again.
			loadPageData();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Clearing models makes the next success replace the list rather than append to it.
		models = null;
		page = 1;
		loadPageData();
	}

	@Override
	public void onLoadMore() {
		loadPageData();
	}

}
