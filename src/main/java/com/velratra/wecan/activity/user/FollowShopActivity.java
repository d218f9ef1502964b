/*
 * Shows the member's followed shops as a paged pull-to-refresh list loaded from
 * "/member/follow/shop/list.json". The field userFollowShopModels also acts as a mode flag. When
 * it is null, the request asks for page 1 and a successful reply replaces the list. Otherwise the
 * request asks for page + 1 and the reply is appended. onResume and onRefresh set the list to null
 * to start over, while onLoadMore and the error view's refresh button keep it. The single adapter
 * built in initView is given the list after each successful reply.
 */
package com.velratra.wecan.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.activity.product.ProductShopActivity;
import com.velratra.wecan.adapter.UserFollowShopAdapter;
import com.velratra.wecan.bean.model.ProductShopModel;
import com.velratra.wecan.bean.model.UserFollowShopModels;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

public class FollowShopActivity extends TitleBaseActivity implements
		View.OnClickListener, XListView.IXListViewListener{
	@AuIocView(id = R.id.baseLoad)
	private LinearLayout layoutLoad;
	@AuIocView(id = R.id.baseContent)
	private LinearLayout layoutContent;
	@AuIocView(id = R.id.baseError)
	private ViewStub viewStub;
	private View layoutError;
	private TextView btnRefresh;
	
	@AuIocView(id = R.id.listView)
	private XListView listView;
	
	private boolean isLoad = false;
	/**
	 * Null means nothing has been loaded; it also makes the next request ask for page 1.
	 */
	private List<ProductShopModel> userFollowShopModels;
	private UserFollowShopAdapter adapter;
	/**
	 * Page number taken from the last successful reply, not counted locally.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.user_follow_shop_layout);
		setTitle(R.string.care_shops_text);
		listView.setXListViewListener(this);
		initView();
	}
	
	private void initView(){
		// Pull-up stays off until a reply shows that more pages remain.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		// The list is still null here; data reaches the adapter later through
		// setUserFollowShopModels.
		adapter = new UserFollowShopAdapter(FollowShopActivity.this, userFollowShopModels);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps that come before any data has arrived are ignored.
				if (userFollowShopModels == null) {
					return;
				}
				Intent intent = new Intent(FollowShopActivity.this, ProductShopActivity.class);
				// Positions are one higher than list indexes.
				intent.putExtra("shop_id", userFollowShopModels.get(position-1).getId());
				startActivity(intent);
			}
			
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the list makes the reload ask for page 1 and replace the old data rather than
		// append to it.
		userFollowShopModels = null;
		loadFollowShopList();
	}
	
	/**
	 * 获取关注商家列表
	 */
	private void loadFollowShopList() {
		StringRequest stringRequest = getRequest("/member/follow/shop/list.json");
		// For example, with page 2 held and the list non-null, the request sends page "3".
		if (userFollowShopModels == null){
			stringRequest.addUrlParam("page", String.valueOf(1));
		} else {
			stringRequest.addUrlParam("page", String.valueOf(page + 1));
		}
		
		liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(FollowShopActivity.this) {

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
				UserFollowShopModels followShopModels = new Gson().fromJson(result, UserFollowShopModels.class);
				// If the reply parses to null, the list and page stay as they were, but isLoad is
				// still set to true below.
				if (followShopModels != null){
					if(userFollowShopModels == null){
						userFollowShopModels = followShopModels.getShops();
					}else{
						// Appends into the list object taken from an earlier reply.
						userFollowShopModels.addAll(followShopModels.getShops());
					}
					page = followShopModels.getPage();
					adapter.setUserFollowShopModels(userFollowShopModels);
					// The pull-up footer is turned off once the reply is the last page, for
					// example page 4 of 4.
					if (followShopModels.getPage() == followShopModels.getTotalPages()) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
					AuLogUtil.d("result", followShopModels.toString());
				}
				isLoad = true;
			}

			@Override
			public void onEnd() {
				layoutLoad.setVisibility(View.GONE);
				// Both stop calls are made because this one method serves both pull-down and
				// pull-up.
				listView.stopRefresh();
				listView.stopLoadMore();
			}

			@Override
			public void onFailure() {
				isLoad = false;
				layoutContent.setVisibility(View.GONE);
				// A ViewStub can be inflated only once, so later failures reuse the inflated view.
				if (layoutError == null) {
					layoutError = viewStub.inflate();
					btnRefresh = (TextView) layoutError
							.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(FollowShopActivity.this);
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
					btnRefresh = (TextView) layoutError
							.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(FollowShopActivity.this);
				} else {
					layoutError.setVisibility(View.VISIBLE);
				}
			}
		}));
	}

	@Override
	public void onRefresh() {
		userFollowShopModels = null;
		page = 1;
		loadFollowShopList();
	}

	@Override
	public void onLoadMore() {
		// Keeps the current list, so the request asks for page + 1 and the reply is appended.
		loadFollowShopList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRefresh:
			// Keeps the current list state: with a null list it reloads from page 1, otherwise it
			// asks for the next page.
			loadFollowShopList();
			break;
		}
	}
}
