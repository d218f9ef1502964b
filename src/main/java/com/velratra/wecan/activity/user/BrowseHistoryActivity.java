/*
 * Lists the products the user has browsed, loaded page by page from the browse history endpoint,
 * and lets the user open a product or clear the whole history. loadBrowseHistoryList runs on each
 * resume, pull-to-refresh, retry and after a clear, and switches between the loading, content and
 * error views. loadMoreBrowseHistoryList requests the page after the one held in browseHistory.
 * Both pass the reply to setBrowseHistoryData, which replaces or extends products depending on the
 * page number the reply carries.
 */
package com.velratra.wecan.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.BaseActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.activity.product.ProductDetailActivity;
import com.velratra.wecan.adapter.UserBrowseHistoryAdapter;
import com.velratra.wecan.bean.model.BestChoiceModel;
import com.velratra.wecan.bean.model.BestChoiceModels;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

/**
 * 浏览历史
 */
public class BrowseHistoryActivity extends BaseActivity implements View.OnClickListener,
        XListView.IXListViewListener {
	@AuIocView(id = R.id.btnBack)
	private ImageView btnBack;
	@AuIocView(id = R.id.btnClear)
	private TextView btnClear;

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
	private TextView btnRefresh;

	/**
	 * Last page reply received; its page number drives the next load-more request.
	 */
	private BestChoiceModels browseHistory;
	/**
	 * Rows shown by the adapter; the item click handler indexes into this list.
	 */
	private List<BestChoiceModel> products;
	private UserBrowseHistoryAdapter adapter;

	/**
	 * False until the first success and again after a failure, so the full-screen loading view
	 * shows only then; reloads of a loaded list use the pull indicator.
	 */
	private boolean isLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.user_browse_history_layout);
		initView();
	}

	private void initView() {
		listView.setXListViewListener(this);
		btnBack.setOnClickListener(this);
		btnClear.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadBrowseHistoryList();
	}

	/**
	 * 加载浏览历史列表
	 */
	private void loadBrowseHistoryList() {
		// No page parameter is sent here; whether the reply replaces or extends the list depends
		// only on the page number it carries.
		StringRequest stringRequest = getRequest("/browse/history/product/all.json");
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
				layoutContent.setVisibility(View.VISIBLE);
				if (null != layoutError) {
					layoutError.setVisibility(View.GONE);
				}
				browseHistory = new Gson().fromJson(result, BestChoiceModels.class);
				setBrowseHistoryData(browseHistory);
				isLoad = true;
				AuLogUtil.d("result", browseHistory.toString());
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
				if (null == layoutError) {
					layoutError = viewStub.inflate();
					btnRefresh = (TextView) layoutError.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(BrowseHistoryActivity.this);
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
					btnRefresh.setOnClickListener(BrowseHistoryActivity.this);
				} else {
					layoutError.setVisibility(View.VISIBLE);
				}
			}
		}));
	}

	/**
	 * 加载更多的浏览历史列表
	 */
	private void loadMoreBrowseHistoryList() {
		StringRequest stringRequest = getRequest("/browse/history/product/all.json");
		// Before any reply has arrived, no page parameter is added. Example: after page 2 is
		// shown, page=3 is requested.
		if (null != browseHistory) {
			stringRequest.addUrlParam("page", "" + (browseHistory.getPage() + 1));
		}
		// Unlike the full load, an error here only shows a toast and leaves the loaded list and
		// views as they are.
		liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(this) {
			@Override
			public void onSuccess(String result) {
				browseHistory = new Gson().fromJson(result, BestChoiceModels.class);
				setBrowseHistoryData(browseHistory);
				AuLogUtil.d("result", browseHistory.toString());
			}

			@Override
			public void onEnd() {
				listView.stopLoadMore();
			}

			@Override
			public void onError() {
				AuToastUtil.showToast(BrowseHistoryActivity.this, R.string.net_error_text);
			}
		}));
	}

	/**
	 * 显示浏览历史数据
	 */
	protected void setBrowseHistoryData(BestChoiceModels models) {
		final List<BestChoiceModel> products = models.getProducts();

		// Example: page 1 of 3 enables pull-to-load; page 3 of 3 disables it.
		if (models.getPage() == models.getTotalPages()) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}

		// Pages after the first are appended into the list the adapter already holds, then the
		// adapter is told to redraw.
		if (models.getPage() > 1) { // 第二页及以后执行
			for (BestChoiceModel model : products) {
				this.products.add(model);
			}
			adapter.notifyDataSetChanged();
		} else { // 第一页执行
			this.products = products;
			// A new adapter is built over the list of the first page; later pages only refresh it,
			// so the list keeps its scroll position.
			adapter = new UserBrowseHistoryAdapter(this, this.products);
			listView.setAdapter(adapter);
		}
		// The listener is set again on each reply; it reads the products field at click time, so
		// appended rows are reachable.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is one ahead of the list index: position 1 opens
				// products.get(0).
				BestChoiceModel mod = BrowseHistoryActivity.this.products.get(position - 1);
				Intent intent = new Intent(BrowseHistoryActivity.this, ProductDetailActivity.class);
				intent.putExtra("product_id", mod.getId());
				startActivity(intent);
			}
		});
	}

	/**
	 * 清空浏览历史记录
	 */
	private void clearBrowseHistoryData() {
		StringRequest stringRequest = getRequest("/browse/history/clear.json");
		liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(this) {
			@Override
			public void onStart() {
				// The button shows the clearing text while the request runs; onEnd restores it
				// whatever the outcome.
				btnClear.setText(R.string.clear_ing_text);
			}

			@Override
			public void onSuccess(String result) {
				// After a successful clear, the list is reloaded from the first request so the
				// screen matches the server's state.
				loadBrowseHistoryList();
			}

			@Override
			public void onEnd() {
				btnClear.setText(R.string.clear_text);
			}

			@Override
			public void onError() {
				AuToastUtil.showToast(BrowseHistoryActivity.this, R.string.net_error_text);
			}
		}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRefresh:
			// The retry button exists only after loadBrowseHistoryList has failed, and it repeats
			// that load.
			loadBrowseHistoryList();
			break;
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnClear:
			clearBrowseHistoryData();
			break;
		}
	}

	@Override
	public void onRefresh() {
		loadBrowseHistoryList();
	}

	@Override
	public void onLoadMore() {
		// Requests the page after the one recorded in browseHistory.
		loadMoreBrowseHistoryList();
	}
}
