/*
 * Shows the member's followed products as a pull-to-refresh list loaded from
 * "/member/follow/product/list.json". Resuming, pulling down and tapping the error view's refresh
 * button all call loadFollowProductList, which switches between the loading, content and error
 * layouts. Pulling up calls loadMoreFollowProductList, which asks for the page after the one last
 * received. Both parse the reply into BestChoiceModels and pass it to setFollowProductData, which
 * replaces the list when the reply's page is 1 or less and appends to it for later pages. The
 * field followProducts keeps the latest reply so that load-more knows which page to request next.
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
import com.velratra.util.AuToastUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.activity.product.ProductDetailActivity;
import com.velratra.wecan.adapter.UserFollowProductAdapter;
import com.velratra.wecan.bean.model.BestChoiceModel;
import com.velratra.wecan.bean.model.BestChoiceModels;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

public class FollowProductActivity extends TitleBaseActivity implements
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
	
	/**
	 * Becomes true after a first-page load succeeds and is reset on failure or error; while true,
	 * onStart skips the full-screen loading view so a pull-to-refresh keeps the list on screen.
	 */
	private boolean isLoad = false;
	/**
	 * Latest parsed reply; its page number is the base for the next load-more request.
	 */
	private BestChoiceModels followProducts;
	/**
	 * List shared with the adapter: a later page is appended into this same object before
	 * notifyDataSetChanged.
	 */
	private List<BestChoiceModel> products;//列表数据
	private UserFollowProductAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.user_follow_product_layout);
		setTitle(R.string.care_products_text);
		listView.setXListViewListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so the list is fetched again whenever the
		// screen comes back to the front.
		loadFollowProductList();
	}
	
	/**
	 * 获取关注产品列表
	 */
	private void loadFollowProductList() {
		// No page parameter is added, so the server's default page is requested.
		StringRequest stringRequest = getRequest("/member/follow/product/list.json");
		liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(FollowProductActivity.this) {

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
				// isLoad is set only after the data has been applied.
				followProducts = new Gson().fromJson(result, BestChoiceModels.class);
				setFollowProductData(followProducts);
				isLoad = true;
				AuLogUtil.d("result", followProducts.toString());
			}

			@Override
			public void onEnd() {
				// Hides the loader and ends the pull-down header; failures and errors do their own
				// layout switching in their callbacks.
				layoutLoad.setVisibility(View.GONE);
				listView.stopRefresh();
			}

			@Override
			public void onFailure() {
				isLoad = false;
				layoutContent.setVisibility(View.GONE);
				// A ViewStub can be inflated only once, so the first failure inflates it and wires
				// the refresh button, and later failures just make the same view visible again.
				if (layoutError == null) {
					layoutError = viewStub.inflate();
					btnRefresh = (TextView) layoutError
							.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(FollowProductActivity.this);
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
					btnRefresh.setOnClickListener(FollowProductActivity.this);
				} else {
					layoutError.setVisibility(View.VISIBLE);
				}
			}
		}));
	}
	
	/**
	 * 加载更多关注产品
	 */
	private void loadMoreFollowProductList() {
		StringRequest stringRequest = getRequest("/member/follow/product/list.json");
		// Requests the next page after the last reply, for example page 2 becomes "3"; before any
		// reply no page parameter is sent.
		if (followProducts != null) {
			stringRequest.addUrlParam("page", followProducts.getPage()+1+"");
		}
		liteHttp.executeAsync(stringRequest.setHttpListener(new ApiResponseListener(FollowProductActivity.this) {
			@Override
			public void onSuccess(String result) {
				followProducts = new Gson().fromJson(result, BestChoiceModels.class);
				setFollowProductData(followProducts);
				AuLogUtil.d("result", followProducts.toString());
			}

			@Override
			public void onEnd() {
				listView.stopLoadMore();
			}

			@Override
			public void onError() {
				// A load-more error only shows a toast and leaves the list and layouts as they
				// are.
				AuToastUtil.showToast(FollowProductActivity.this, R.string.net_error_text);
			}
		}));
	}
	
	/**
	 * 设置关注产品列表数据
	 * @param followProducts
	 */
	protected void setFollowProductData(BestChoiceModels followProducts) {
		List<BestChoiceModel> products = followProducts.getProducts();
		// The pull-up footer is turned off once the reply is the last page, for example page 3 of
		// 3.
		if (followProducts.getPage() == followProducts.getTotalPages()) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
		//增加新数据
		if (followProducts.getPage() > 1) {
			for (BestChoiceModel products2 : products) {
				this.products.add(products2);
			}
			adapter.notifyDataSetChanged();
		} else {
			this.products = products;
			// A new adapter is built over the list of the first page; later pages only refresh it,
			// so the list keeps its scroll position.
			adapter = new UserFollowProductAdapter(this, this.products);
			listView.setAdapter(adapter);
		}
		// The click listener is set again on every call; it reads the current this.products and
		// subtracts one from the position to get the list index.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BestChoiceModel product = FollowProductActivity.this.products.get(position - 1);
				Intent intent = new Intent(FollowProductActivity.this,
						ProductDetailActivity.class);
				intent.putExtra("product_id", product.getId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the error view's refresh button is handled.
		switch (v.getId()) {
		case R.id.btnRefresh:
			loadFollowProductList();
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		loadFollowProductList();
	}

	@Override
	public void onLoadMore() {
		loadMoreFollowProductList();
	}
}
