/*
 * Shows a paged grid of lucky-buy issues with sort tabs and a win-notice ticker, all placed inside
 * the header of a pull-to-refresh list. Two requests run independently: one loads the notices and
 * restarts the ticker loop on the handler, the other loads issue pages for the current sortType.
 * treasureModels doubles as the paging state: null means the next request asks for page 1,
 * otherwise it asks for page + 1 and appends the results. Tab clicks and pull refresh clear that
 * state before reloading, and onDestroy stops the ticker.
 */
package com.velratra.wecan.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.view.app.ExpandGridView;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.BaseActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.adapter.ProductTreatureListAdpter;
import com.velratra.wecan.bean.model.HotTreasureModel;
import com.velratra.wecan.bean.model.HotTreasureModels;
import com.velratra.wecan.bean.model.TreasureNoticeModel;
import com.velratra.wecan.bean.model.TreasureNoticeModels;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

public class TreasureListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	@AuIocView(id = R.id.listView)
	private XListView listView;
	private View topView;
	@AuIocView(id = R.id.btnBack)
	private ImageView btnback;

	/**
	 * Tags the ticker message so it can be checked, replaced and removed without touching other
	 * messages.
	 */
	private final static int HANDLER_CODE = 1008622;

	// Rotates through the win notices, one every three seconds
	private Handler handler = new Handler() {
		// Each message shows the notice at noticeIndex, advances the index with wrap-around, and
		// posts the next message three seconds later. With three notices the order is 0, 1, 2, 0
		// and so on. The loop stops on its own when the list is null or empty, and the first
		// bounds check covers a reload that returned fewer notices than the current index.
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == HANDLER_CODE) {

				if (treasureNoticeModels != null && treasureNoticeModels.size() > 0) {
					if (noticeIndex >= treasureNoticeModels.size())
						noticeIndex = 0;
					TreasureNoticeModel noticeModel = treasureNoticeModels.get(noticeIndex);
					noticeName.setText(noticeModel.getMemberNickName());
					noticeTime.setText(getString(R.string.notice_time_text, noticeModel.getBeforeTimeDistance()));
					noticeContent.setText(noticeModel.getProductName());

					if (noticeIndex < treasureNoticeModels.size() - 1)
						noticeIndex++;
					else
						noticeIndex = 0;

					handler.sendEmptyMessageDelayed(HANDLER_CODE, 3000);
				}

			}
		}
	};
	/**
	 * Index of the next notice to show; onRefresh resets it so a fresh list starts at its first
	 * entry.
	 */
	private int noticeIndex = 0;

	@AuIocView(id = R.id.baseError)
	private ViewStub viewStub;
	private View layoutError;
	@AuIocView(id = R.id.baseLoad)
	private LinearLayout layoutLoad;
	@AuIocView(id = R.id.baseContent)
	private LinearLayout layoutContent;

	private boolean isLoad = false;

	private TextView btnRefresh;
	private TextView noticeName;
	private TextView noticeTime;
	private TextView noticeContent;
	private LinearLayout btnHot;
	private LinearLayout btnNewest;
	private LinearLayout btnProgress;
	private LinearLayout btnCount;
	private ImageView countState;
	private int countIndex = 0;
	/**
	 * Last page number the server reported; a load-more request asks for this plus one.
	 */
	private int page = 1;
	/**
	 * One of "hot", "newest", "progress", "countUp" or "countDown", sent as the sortType parameter
	 * and compared by the tab handlers.
	 */
	private String sortType = "hot";

	@AuIocView(id = R.id.gotoTreasureNotice)
	private TextView gotoTreasureNotice;

	private ExpandGridView gridView;
	private LinearLayout dataLoad;

	private ProductTreatureListAdpter adapter;
	private List<HotTreasureModel> treasureModels;
	private List<TreasureNoticeModel> treasureNoticeModels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_treasure_list_layout);
		// Must run before initView, which uses the tab views and grid found in topView.
		initTopView();
		initView();
		loadTreasureNotice();
		loadTreasureData();

	}

	private void initView() {

		// The selected tab must match the starting sortType of "hot".
		btnHot.setSelected(true);
		btnNewest.setSelected(false);
		btnProgress.setSelected(false);
		btnCount.setSelected(false);
		countState.setImageResource(R.drawable.ic_count_normal);

		// treasureModels is still null here; the adapter receives the list in the load callback.
		adapter = new ProductTreatureListAdpter(this, treasureModels);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (treasureModels == null) {
					// A reload is in progress and the cells shown are stale.
					return;
				}
				// The adapter is given this same list, so a grid position indexes it directly.
				HotTreasureModel treasureData = treasureModels.get(position);
				Intent intent = new Intent(TreasureListActivity.this,
						TreasureActivity.class);
				// Only the issue id is passed on.
				intent.putExtra("treature_data", treasureData.getId());
				startActivity(intent);
			}
		});
		// The list has no rows of its own: the whole page lives in its header, and the list
		// provides pull-to-refresh and load-more.
		listView.addHeaderView(topView);
		listView.setAdapter(null);
		btnback.setOnClickListener(this);
		gotoTreasureNotice.setOnClickListener(this);
		listView.setPullRefreshEnable(true);// 可以下拉刷新
		listView.setXListViewListener(this);
	}

	private void initTopView() {
		topView = LayoutInflater.from(this).inflate(
				R.layout.product_treasure_list_top_layout, null);
		noticeName = (TextView) topView.findViewById(R.id.noticeName);
		noticeTime = (TextView) topView.findViewById(R.id.noticeTime);
		noticeContent = (TextView) topView.findViewById(R.id.noticeContent);

		btnHot = (LinearLayout) topView.findViewById(R.id.btnHot);
		btnNewest = (LinearLayout) topView.findViewById(R.id.btnNewest);
		btnProgress = (LinearLayout) topView.findViewById(R.id.btnProgess);
		btnCount = (LinearLayout) topView.findViewById(R.id.btnCount);

		btnHot.setOnClickListener(this);
		btnNewest.setOnClickListener(this);
		btnProgress.setOnClickListener(this);
		btnCount.setOnClickListener(this);
		countState = (ImageView) topView.findViewById(R.id.countState);
		gridView = (ExpandGridView) topView.findViewById(R.id.gridView);
		dataLoad = (LinearLayout) topView.findViewById(R.id.dataLoad);
	}

	/**
	 * Failures only show a toast, so a ticker that is already running keeps showing the previous
	 * notices.
	 */
	private void loadTreasureNotice() {
		StringRequest request = getRequest("/api/luck_buy/last_win_notice/list.json");
		liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(
				TreasureListActivity.this) {

			@Override
			public void onSuccess(String arg) {
				TreasureNoticeModels treasureNoticeModelData = new Gson()
						.fromJson(arg, TreasureNoticeModels.class);
				if (treasureNoticeModelData != null) {
					// Any pending tick is removed before the immediate one, so two loops never run
					// at once. noticeIndex is not reset here; the handler wraps it if it is past
					// the new list's end.
					treasureNoticeModels = treasureNoticeModelData.getNotices();
					if (handler.hasMessages(HANDLER_CODE)) {
						handler.removeMessages(HANDLER_CODE);
					}
					handler.sendEmptyMessage(HANDLER_CODE);

					AuLogUtil.d("result", treasureNoticeModelData.toString());
				}

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onEnd() {
			}

			@Override
			public void onFailure() {
				AuToastUtil.showToast(TreasureListActivity.this,
						R.string.net_error_text);
			}

			@Override
			public void onError() {
				AuToastUtil.showToast(TreasureListActivity.this,
						R.string.net_error_text);
			}
		}));

	}

	private void loadTreasureData() {
		StringRequest request = getRequest("/api/luck_buy/issue/list.json");
		// For example, after page 2 has loaded, page is 2 and load-more asks for 3. Sort changes
		// and refresh null the list, so they restart at page 1.
		if (treasureModels == null)
			request.addUrlParam("page", String.valueOf(1));
		else
			request.addUrlParam("page", String.valueOf(page + 1));

		request.addUrlParam("sortType", sortType);

		liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(
				this) {

			@Override
			public void onSuccess(String arg) {
				layoutContent.setVisibility(View.VISIBLE);
				if (layoutError != null)
					layoutError.setVisibility(View.GONE);
				HotTreasureModels hotTreasureData = new Gson().fromJson(arg,
						HotTreasureModels.class);

				if (hotTreasureData != null) {
					// The first page replaces the list and later pages are appended to it.
					// Load-more is turned off once the reported page equals totalPages, for
					// example page 3 of 3.
					if(treasureModels == null)
						treasureModels = hotTreasureData.getIssues();
					else
						treasureModels.addAll(hotTreasureData.getIssues());
					page = hotTreasureData.getPage();
					adapter.setHotTreasureModels(treasureModels);
					if(hotTreasureData.getPage() == hotTreasureData.getTotalPages())
						listView.setPullLoadEnable(false);
					else
						listView.setPullLoadEnable(true);
					AuLogUtil.d("result", hotTreasureData.toString());
					AuLogUtil.d("result->page", hotTreasureData.getPage()+"-->"+hotTreasureData.getTotalPages());
				}

				isLoad = true;
			}

			@Override
			public void onStart() {
				// Before any success, or after a failure, the full loading panel replaces the
				// content. Otherwise only the grid is hidden behind the inline spinner in the
				// header, and onEnd restores both.
				if (!isLoad) {
					layoutLoad.setVisibility(View.VISIBLE);
					layoutContent.setVisibility(View.GONE);
				}else{
					gridView.setVisibility(View.GONE);
					dataLoad.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onEnd() {
				layoutLoad.setVisibility(View.GONE);
				listView.stopRefresh();
				listView.stopLoadMore();

				gridView.setVisibility(View.VISIBLE);
				dataLoad.setVisibility(View.GONE);

			}

			@Override
			public void onFailure() {
				// Handled the same way as the detail screen: the stub is inflated once, its
				// refresh button is wired to onClick, and later failures only show it again.
				isLoad = false;
				layoutContent.setVisibility(View.GONE);
				if (layoutError == null) {
					layoutError = viewStub.inflate();
					btnRefresh = (TextView) layoutError
							.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(TreasureListActivity.this);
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
					btnRefresh.setOnClickListener(TreasureListActivity.this);
				} else {
					layoutError.setVisibility(View.VISIBLE);
				}
			}
		}));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnHot:
			// A repeat tap on the active tab is ignored. A switch nulls the list so the next
			// request restarts at page 1 under the new sort, and the tab selection states are set
			// by hand.
			if(sortType.equals("hot")) return;
			sortType = "hot";
			treasureModels = null;
			page = 1;
			btnHot.setSelected(true);
			btnNewest.setSelected(false);
			btnProgress.setSelected(false);
			btnCount.setSelected(false);
			countState.setImageResource(R.drawable.ic_count_normal);
			loadTreasureData();
			break;
		case R.id.btnNewest:
			if(sortType.equals("newest")) return;
			sortType = "newest";
			treasureModels = null;
			page = 1;
			btnHot.setSelected(false);
			btnNewest.setSelected(true);
			btnProgress.setSelected(false);
			btnCount.setSelected(false);
			countState.setImageResource(R.drawable.ic_count_normal);
			loadTreasureData();
			break;
		case R.id.btnProgess:
			if(sortType.equals("progress")) return;
			sortType = "progress";
			treasureModels = null;
			page = 1;
			btnHot.setSelected(false);
			btnNewest.setSelected(false);
			btnProgress.setSelected(true);
			btnCount.setSelected(false);
			countState.setImageResource(R.drawable.ic_count_normal);
			loadTreasureData();
			break;
		case R.id.btnCount:
			// The count tab toggles direction: countUp becomes countDown and countDown becomes
			// countUp. Coming from any other sort it starts with countDown, and unlike the other
			// tabs it always reloads.
			if (sortType.equals("countUp")) {
				sortType = "countDown";
				countState.setImageResource(R.drawable.ic_count_down);
			}else if (sortType.equals("countDown")) {
				sortType = "countUp";
				countState.setImageResource(R.drawable.ic_count_up);
			}else{
				sortType = "countDown";
				countState.setImageResource(R.drawable.ic_count_down);
			}
			
			treasureModels = null;
			page = 1;
			btnHot.setSelected(false);
			btnNewest.setSelected(false);
			btnProgress.setSelected(false);
			btnCount.setSelected(true);
			
			loadTreasureData();

			break;
		case R.id.btnRefresh:
			// The list is not cleared, so the retry asks for the same page that failed: page 1 if
			// nothing has loaded yet, otherwise page + 1.
			loadTreasureData();
			loadTreasureNotice();
			break;
		case R.id.gotoTreasureNotice:
			startActivity(new Intent(this, TreasureNoticeActivity.class));
			break;
		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		// Clears paging and the ticker position, then reloads both issues and notices from the
		// start.
		treasureModels = null;
		page = 1;
		noticeIndex = 0;
		loadTreasureData();
		loadTreasureNotice();		
	}

	@Override
	public void onLoadMore() {
		// Depends on treasureModels being non-null, so that the request asks for the next page
		// rather than page 1.
		loadTreasureData();
	}

	@Override
	protected void onDestroy() {
		// Drops any pending tick so the handler does not update views after the activity is
		// destroyed.
		handler.removeMessages(HANDLER_CODE);
		super.onDestroy();
	}

}
