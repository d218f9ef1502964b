/*
 * Shows the user's team members in a paged XListView with pull-to-refresh and load-more, fetched
 * from the zhitui path. Resume and pull-to-refresh both call onRefresh. It clears the collected
 * rows and the last response, so the next request asks for page 1. Load-more and the error refresh
 * button call loadPageData directly, which asks for page + 1 once a response exists. Each success
 * appends the returned rows to models and passes them to the adapter. Load-more stays enabled
 * until the reported page equals totalPages, and three header labels come from the cached
 * user_info JSON.
 */
package com.velratra.wecan.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.UserTeamuserListAdapter;
import com.velratra.wecan.bean.model.BaseListModel;
import com.velratra.wecan.bean.model.TeamuserModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.util.CacheUtils;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

import org.json.JSONObject;

public class TeamListActivity extends TitleBaseActivity implements XListView.IXListViewListener, View.OnClickListener {

	@AuIocView(id = R.id.baseLoad)
	private LinearLayout layoutLoad;
	@AuIocView(id = R.id.baseContent)
	private FrameLayout layoutContent;
	@AuIocView(id = R.id.baseError)
	private ViewStub viewStub;
	@AuIocView(id = R.id.listView)
	private XListView listView;
	@AuIocView(id = R.id.nl2)
	private TextView nl2;
	@AuIocView(id = R.id.nl3)
	private TextView nl3;
	@AuIocView(id = R.id.nl4)
	private TextView nl4;
	@AuIocView(id = R.id.dataLoadLayout)
	private FrameLayout dataLoadLayout;

	private TextView btnRefresh;
	/**
	 * Starts true, so the loading layout replaces the content only on the first load after a
	 * failure.
	 */
	public boolean isLoad = true;
	/**
	 * The page number the server last reported. Load-more requests the page after it.
	 */
	private int page = 1;
	/**
	 * Rows collected across pages; null means nothing has loaded since the last refresh.
	 */
	private List<TeamuserModel> models;
	private BaseListModel model;
	private UserTeamuserListAdapter adapter;
	private View layoutError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.user_teamuser_list_layout);
		setTitle("我的团队");
		initView();
	}

	private void initView() {
		listView.setXListViewListener(this);
		// models is still null here; the adapter gets real rows through setModels after the first
		// success.
		adapter = new UserTeamuserListAdapter(this, models);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a response shows that more pages exist.
		listView.setPullLoadEnable(false);
		// 当前用户信息
		try {
			// The three labels are set in the order nl4, nl2, nl3 from the cached "star" object. A
			// missing key throws into the catch, which leaves the labels set before it unchanged.
			String userInfoJson = (String) CacheUtils.get(activity, "user_info", "");
			if (!AuStrUtil.isEmpty(userInfoJson)) {
				JSONObject userInfo = new JSONObject(userInfoJson);
				nl4.setText(userInfo.getJSONObject("star").getString("nenglian4"));
				nl2.setText(userInfo.getJSONObject("star").getString("nenglian2"));
				nl3.setText(userInfo.getJSONObject("star").getString("nenglian3"));
			}
		} catch (Exception e) {
			AuLogUtil.e("initView", e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 加载页面数据
		onRefresh();
	}

	private void loadPageData() {
		StringRequest requestGet = getRequestGet("/index/index/zhitui.html");
		// With no previous response, page 1 is requested. After a response reporting page 2, the
		// next request sends p=3.
		if (model == null) {
			requestGet.addUrlParam("p", String.valueOf(1));
		} else {
			requestGet.addUrlParam("p", String.valueOf(page + 1));
		}
		liteHttp.executeAsync(requestGet.setHttpListener(new ApiResponseListener(this) {
			@Override
			public void onStart() {
				loadView.show();
				if (!isLoad) {
					layoutLoad.setVisibility(View.VISIBLE);
					layoutContent.setVisibility(View.GONE);
				}
			}
			@Override
			public void onEnd() {
				loadView.smartDismiss();
				layoutLoad.setVisibility(View.GONE);
				// Both are stopped, so whichever gesture started the request ends its indicator.
				listView.stopRefresh();
				listView.stopLoadMore();
			}
			@Override
			public void onSuccess(String json) {
				layoutContent.setVisibility(View.VISIBLE);
				if (layoutError != null) {
					layoutError.setVisibility(View.GONE);
				}
				Gson gson = new Gson();
				model = gson.fromJson(json, BaseListModel.class);
				if (model != null) {
					// When both lists are null, the user has no members and a toast is shown. When
					// models exists but the reply has no list, nothing is appended, but page is
					// still updated.
					if (model.getZhituiList() != null || models != null) {
						if (models == null) {
							// The first page's list object becomes the accumulator, and later
							// pages are appended into it.
							models = model.getZhituiList();
						} else if (model.getZhituiList() != null) {
							models.addAll(model.getZhituiList());
						}
						page = model.getPage();
						adapter.setModels(models);
						// 设置是否能取出加载数据
						if (model.getPage() == model.getTotalPages()) {
							listView.setPullLoadEnable(false);// 不能取出
						} else {
							listView.setPullLoadEnable(true);// 能取出
						}
					} else {
						AuToastUtil.showToast(TeamListActivity.this.activity, "您还没有团队成员");
					}
				}
				isLoad = true;
			}
			@Override
			public void onFailure() {
				loadView.smartDismiss();
				isLoad = false;
				layoutContent.setVisibility(View.GONE);
				if (layoutError == null) {
					layoutError = viewStub.inflate();
					btnRefresh = layoutError.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(TeamListActivity.this);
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
					btnRefresh.setOnClickListener(TeamListActivity.this);
				} else {
					layoutError.setVisibility(View.VISIBLE);
				}
			}
		}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Retries without resetting, so the requested page follows the last successful
			// response.
			case R.id.btnRefresh:
				loadPageData();
				break;
		}
	}

	@Override
	public void onRefresh() {
		models = null;
		// 清空上次结果，使刷新从第一页开始
		model = null;
		page = 1;
		loadPageData();
	}

	@Override
	public void onLoadMore() {
		loadPageData();
	}
}
