/*
 * Shows how the result of one lucky-buy issue was calculated: it fetches the detail for the issue
 * id taken from the launching intent and fills a list whose header holds the sum value and a
 * fold/expand toggle and whose footer holds the lottery code, lottery number and winning code.
 * Each request callback switches between the loading, content and error panels, and isLoad decides
 * whether a new request blanks the screen or keeps the current content. isFold picks whether the
 * adapter gets the last-50 rows, and the toggle buttons re-render the cached model without another
 * request.
 */
package com.velratra.wecan.activity.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.ProductTreasureCalcuteDetailAdapter;
import com.velratra.wecan.bean.model.TreasureCalculateModel;
import com.velratra.wecan.bean.model.TreasureCalculateResponseModel;
import com.velratra.wecan.bean.model.TreasureProductModel;
import com.velratra.wecan.ctype.LuckBuyIssueState;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

public class TreasureCalculateDetailActivity extends TitleBaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	@AuIocView(id = R.id.listView)
	private XListView listView;
	@AuIocView(id = R.id.baseError)
	private ViewStub viewStub;
	private View layoutError;
	@AuIocView(id = R.id.baseLoad)
	private LinearLayout layoutLoad;
	@AuIocView(id = R.id.baseContent)
	private LinearLayout layoutContent;
	
	private boolean isLoad = false;
	private boolean isFold = true;

	private TextView btnRefresh;
	private ProductTreasureCalcuteDetailAdapter adapter;
	private TreasureProductModel treasureProductModel;
	private TreasureCalculateModel treasureCalculateModel;
	private View topView;
	private View bottomView;
	
	private TextView last50SumValue;
	private TextView btnFold;
	private TextView btnLauch;
	private LinearLayout listItem;
	private View line;
	
	private TextView lotteryCode;
	private TextView lotteryNum;
	private TextView winCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be a TreasureProductModel; its id is the issueId sent by every request.
		treasureProductModel = (TreasureProductModel) getIntent()
				.getSerializableExtra("treature_data");

		setAbContentView(R.layout.product_treasure_calculate_detail_layout);
		setTitle(R.string.calculate_detail_text);
		initView();
		loadTreasureCalculateDetail();
	}

	private void initView() {
		topView = LayoutInflater.from(this).inflate(
				R.layout.product_treasure_calculate_detail_top_layout, null);
		bottomView = LayoutInflater.from(this).inflate(
				R.layout.product_treasure_calculate_detail_bottom_layout, null);
		
		last50SumValue = (TextView) topView.findViewById(R.id.last50SumValue);
		btnFold = (TextView) topView.findViewById(R.id.btnFold);
		btnFold.setOnClickListener(this);
		btnLauch = (TextView) topView.findViewById(R.id.btnLauch);
		btnLauch.setOnClickListener(this);
		listItem = (LinearLayout) topView.findViewById(R.id.listItem);
		line = topView.findViewById(R.id.line);
		
		lotteryCode = (TextView) bottomView.findViewById(R.id.lotteryCode);
		lotteryNum = (TextView) bottomView.findViewById(R.id.lotteryNum);
		winCode = (TextView) bottomView.findViewById(R.id.winCode);
		
		// The header and footer carry all fixed content; the adapter only supplies the optional
		// rows between them.
		listView.addHeaderView(topView);
		listView.addFooterView(bottomView);
		listView.setXListViewListener(this);
		// Starts with no rows; rows appear only once the detail is loaded and the user expands it.
		adapter = new ProductTreasureCalcuteDetailAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);// 可以下拉刷新
		// The endpoint returns a single detail with no paging, so load-more is off and onLoadMore
		// does nothing.
		listView.setPullLoadEnable(false);// 不支持上拉加载
	}

	private void loadTreasureCalculateDetail() {
		StringRequest request = getRequest("/api/luck_buy/issue/open_calculate_detail.json");
		request.addUrlParam("issueId", treasureProductModel.getId());

		liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(
				this) {

			@Override
			public void onSuccess(String arg) {
				// The error panel exists only after a failure inflated the stub, hence the null
				// check before hiding it.
				layoutContent.setVisibility(View.VISIBLE);
				if (layoutError != null)
					layoutError.setVisibility(View.GONE);

				TreasureCalculateResponseModel treasureCalculateResponseModel = new Gson()
						.fromJson(arg, TreasureCalculateResponseModel.class);
				// If Gson yields null, for example for an empty body, the views keep their
				// previous values while isLoad still becomes true.
				if (treasureCalculateResponseModel != null) {
					setTreasureCalcuteDetailData(treasureCalculateResponseModel.getDetail());
				}

				isLoad = true;
				AuLogUtil.d("result", String.valueOf(treasureCalculateResponseModel));

			}

			@Override
			public void onStart() {
				// Only the first load, or the first after a failure, swaps content for the
				// full-screen loading panel; a pull refresh after a success leaves the content on
				// screen.
				if (!isLoad) {
					layoutLoad.setVisibility(View.VISIBLE);
					layoutContent.setVisibility(View.GONE);
				}
			}

			@Override
			public void onEnd() {
				layoutLoad.setVisibility(View.GONE);
				// Closes the pull-refresh header whether the request succeeded or not.
				listView.stopRefresh();
				listView.stopLoadMore();
			}

			@Override
			public void onFailure() {
				// Clearing isLoad makes the next attempt show the full loading panel again.
				isLoad = false;
				layoutContent.setVisibility(View.GONE);
				// The ViewStub can be inflated once, so the first failure inflates it and wires
				// its refresh button to onClick, and later failures just show the same view again.
				if (layoutError == null) {
					layoutError = viewStub.inflate();
					btnRefresh = (TextView) layoutError
							.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(TreasureCalculateDetailActivity.this);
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
					btnRefresh.setOnClickListener(TreasureCalculateDetailActivity.this);
				} else {
					layoutError.setVisibility(View.VISIBLE);
				}
			}
		}));
	}

	private void setTreasureCalcuteDetailData(TreasureCalculateModel treasureCalculateModel) {
		// Cached so the fold and expand buttons can re-render without a new request.
		this.treasureCalculateModel = treasureCalculateModel;
		last50SumValue.setText(treasureCalculateModel.getLast50SumValue());
		lotteryNum.setText(getString(R.string.lottery_num_text, treasureCalculateModel.getLotteryNum()));
		
		// WAITING shows placeholder codes and OPEN shows the real lottery and winning codes; any
		// other state leaves both texts as they were.
		if(treasureCalculateModel.getState().equals(LuckBuyIssueState.WAITING.getValue())){
			lotteryCode.setText(" ??????");
			winCode.setText("??????");
		}else if (treasureCalculateModel.getState().equals(LuckBuyIssueState.OPEN.getValue())) {
			lotteryCode.setText(treasureCalculateModel.getLotteryCode());
			winCode.setText(treasureCalculateModel.getWinCode());
		}
		
		// Folded passes null so the list shows only header and footer; expanded passes the last-50
		// lines. The two buttons swap visibility so only the one that changes the state is shown.
		if(isFold){
			adapter.setTreasureCalculateLineModels(null);
			listItem.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			btnLauch.setVisibility(View.VISIBLE);
			btnFold.setVisibility(View.GONE);
		}else {
			adapter.setTreasureCalculateLineModels(treasureCalculateModel.getLast50Lines());
			listItem.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			btnLauch.setVisibility(View.GONE);
			btnFold.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh() {
		loadTreasureCalculateDetail();

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View view) {
		// Fold and expand only flip isFold and redraw from treasureCalculateModel, while the error
		// panel's refresh button fetches again.
		switch (view.getId()) {
		case R.id.btnFold:
			isFold = true;
			setTreasureCalcuteDetailData(treasureCalculateModel);
			break;
		case R.id.btnLauch:
			isFold = false;
			setTreasureCalcuteDetailData(treasureCalculateModel);
			break;
		case R.id.btnRefresh:
			loadTreasureCalculateDetail();
			break;
		default:
			break;
		}
	}

}
