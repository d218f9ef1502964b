/*
 * Shows a product's user reviews in four tabs (all, good, middle, bad) and pages through them. The
 * product arrives as the serializable "product_data" extra; its four review counts label the tabs,
 * and the "all" tab loads first. Each tab click, load-more pull or retry goes through
 * loadUserEval, which picks the tab's type and the next page from the last response. The async
 * callbacks switch between the loader, the list and the error view. Those callbacks share isLoad,
 * evalModels and evaluationModels with the click handlers, which reset them before a new tab
 * loads.
 */
package com.velratra.wecan.activity.product;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.util.AuLogUtil;
import com.velratra.view.pullview.XListView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.adapter.ProductDetailEvalAdapter;
import com.velratra.wecan.bean.model.ProductEvaluationModel;
import com.velratra.wecan.bean.model.ProductEvaluationModels;
import com.velratra.wecan.bean.model.ProductModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

public class ProductUserEvalActivity extends TitleBaseActivity implements XListView.IXListViewListener, View.OnClickListener {
	
	/**
	 * Reviews shown so far for the current tab. It is replaced on a first page, appended to on
	 * later pages, and set to null on a tab switch.
	 */
	private List<ProductEvaluationModel> evaluationModels;
	
	private ViewStub viewStub;
	private View layoutError;
	private LinearLayout layoutLoad;
	private TextView btnRefresh;

	private XListView listView;
	
	private ProductModel productModel;
	/**
	 * Last parsed response for the current tab. Null means the next request asks for page 0 and
	 * the adapter is rebuilt.
	 */
	private ProductEvaluationModels evalModels;
	private ProductDetailEvalAdapter adapter;
	/**
	 * False until a load succeeds. While false, onStart hides the list behind the loader; once
	 * true, load-more requests leave the list on screen.
	 */
	private boolean isLoad = false;
	/**
	 * Selected tab, 0 to 3, which matches the type switch in loadUserEval.
	 */
	private int index = 0;
	/** Number of the latest list request; replies to earlier ones are ignored. */
	private int loadSeq;
	
	private LinearLayout btnAll;
	private LinearLayout btnGood;
	private LinearLayout btnMiddle;
	private LinearLayout btnBad;
	
	private TextView evalAllCount;
	private TextView evalGoodCount;
	private TextView evalMiddleCount;
	private TextView evalBadCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.user_evaluate_text);
		productModel = (ProductModel) getIntent().getSerializableExtra("product_data");
		setAbContentView(R.layout.product_user_eval_layout);
		initView();
	}

	private void initView() {
		layoutLoad = findViewById(R.id.baseLoad);
		viewStub = (ViewStub) findViewById(R.id.baseError);
		
		listView = findViewById(R.id.listView);
		listView.setXListViewListener(this);
		// Both pulls start off; onSuccess turns load-more on once a response reports more pages.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		
		btnAll = findViewById(R.id.btnAll);
		btnGood = findViewById(R.id.btnGood);
		btnMiddle = findViewById(R.id.btnMiddle);
		btnBad = findViewById(R.id.btnBad);
		
		btnAll.setOnClickListener(this);
		btnGood.setOnClickListener(this);
		btnMiddle.setOnClickListener(this);
		btnBad.setOnClickListener(this);

		evalAllCount = findViewById(R.id.evalAllNum);
		evalGoodCount = findViewById(R.id.evalGoodNum);
		evalMiddleCount = findViewById(R.id.evalMiddlelNum);
		evalBadCount = findViewById(R.id.evalBadNum);
		setEvalCount();
	}
	
	private void setEvalCount(){
		// Without a product, no counts are set and nothing is requested, because loadUserEval
		// needs the product id.
		if(productModel!=null){
			evalAllCount.setText(String.valueOf(productModel.getEvaluateCount()));
			evalGoodCount.setText(String.valueOf(productModel.getEvaluateGoodCount()));
			evalMiddleCount.setText(String.valueOf(productModel.getEvaluateMiddleCount()));
			evalBadCount.setText(String.valueOf(productModel.getEvaluateBadCount()));
			btnAll.setSelected(true);
			loadUserEval(0);
		}
	}
	
	private void loadUserEval(int index){
		StringRequest request = getRequest("/product/evaluation/list.json");
		request.addUrlParam("productId", productModel.getId());
		// Only 0 to 3 map to a type; any other index sends the request without a type parameter.
		switch (index) {
		case 0:
			request.addUrlParam("type", "all");
			break;
		case 1:
			request.addUrlParam("type", "good");
			break;	
		case 2:
			request.addUrlParam("type", "middle");
			break;
			
		case 3:
			request.addUrlParam("type", "bad");
			break;
		}
		// The page follows the last response: if evalModels reported page 2, this requests page 3.
		if(evalModels==null){
			request.addUrlParam("page", String.valueOf(0));
		}else{
			request.addUrlParam("page", String.valueOf(evalModels.getPage()+1));
		}

		// The callback captures this number. If the user switches from good to bad before the good
		// reply arrives, that reply's seq no longer equals loadSeq, and onSuccess drops it.
		final int seq = ++loadSeq;
		liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {
			
			@Override
			public void onStart() {
				if(!isLoad){
					layoutLoad.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSuccess(String result) {
				if(seq!=loadSeq)
					return;
				listView.setVisibility(View.VISIBLE);

				if(layoutError!=null){
					layoutError.setVisibility(View.GONE);
				}
				ProductEvaluationModels productEvalModels = new Gson().fromJson(result, ProductEvaluationModels.class);
				if(productEvalModels!=null && productEvalModels.getEvaluations()!=null){
					// Load-more stays on until the page reported equals totalPages.
					if(productEvalModels.getPage()==productEvalModels.getTotalPages()){
						listView.setPullLoadEnable(false);
					}else{
						listView.setPullLoadEnable(true);
					}
					// Pages above 1 are appended. Page 0 or 1, or no list yet, starts the list
					// afresh.
					if(productEvalModels.getPage()>1 && evaluationModels!=null){
						evaluationModels.addAll(productEvalModels.getEvaluations());
					}else{
						evaluationModels = productEvalModels.getEvaluations();
					}
					
					setUserEvalData(evaluationModels);
					// This is assigned after setUserEvalData, so that method still sees the
					// previous response and can tell a first page (null) from a later one.
					evalModels = productEvalModels;
				}
				// This is set even when the body parsed to nothing, so later loads no longer show
				// the loader.
				isLoad = true;
				if(productEvalModels!=null){
					AuLogUtil.d("result", productEvalModels.toString());
				}
			}

			@Override
			public void onEnd() {
				layoutLoad.setVisibility(View.GONE);
			}

			@Override
			public void onFailure() {
				isLoad = false;
				listView.setVisibility(View.GONE);
				if(layoutError==null){
					// A ViewStub can be inflated only once, so the inflated view is kept and later
					// failures just make it visible again.
					layoutError = viewStub.inflate();
					btnRefresh = layoutError.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(ProductUserEvalActivity.this);
				}else{
					layoutError.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError() {
				// Same handling as onFailure: hide the list and show the error view with its retry
				// button.
				isLoad = false;
				listView.setVisibility(View.GONE);
				if(layoutError==null){
					layoutError = viewStub.inflate();
					btnRefresh = layoutError.findViewById(R.id.btnRefresh);
					btnRefresh.setOnClickListener(ProductUserEvalActivity.this);
				}else{
					layoutError.setVisibility(View.VISIBLE);
				}
			}
		}));
	}
	
	protected void setUserEvalData(List<ProductEvaluationModel> evaluationModels){
		// A first page (no earlier response) gets a new adapter over the whole accumulated field; a
		// later page was appended to that field and only refreshes it, so the list keeps its
		// scroll position.
		if(evalModels==null||adapter==null){
			adapter = new ProductDetailEvalAdapter(this,this.evaluationModels);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

	public ProductModel getProductModel() {
		return productModel;
	}

	public void setProductModel(ProductModel productModel) {
		this.productModel = productModel;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Requests the page after the last response for the tab still selected.
		loadUserEval(index);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAll:
			// Each tab ignores a click on itself. Otherwise it clears the paging state so the new
			// type starts at page 0, replaces the list, and shows the loader.
			if(index==0) return;
			index = 0;
			evalModels = null;
			evaluationModels = null;
			isLoad = false;
			loadUserEval(index);
			btnAll.setSelected(true);
			btnGood.setSelected(false);
			btnMiddle.setSelected(false);
			btnBad.setSelected(false);
			break;
		case R.id.btnGood:
			if(index==1) return;
			index = 1;
			evalModels = null;
			evaluationModels = null;
			isLoad = false;
			loadUserEval(index);
			btnAll.setSelected(false);
			btnGood.setSelected(true);
			btnMiddle.setSelected(false);
			btnBad.setSelected(false);
			break;
		case R.id.btnMiddle:
			if(index==2) return;
			index = 2;
			evalModels = null;
			evaluationModels = null;
			isLoad = false;
			loadUserEval(index);
			btnAll.setSelected(false);
			btnGood.setSelected(false);
			btnMiddle.setSelected(true);
			btnBad.setSelected(false);
			break;
		case R.id.btnBad:
			if(index==3) return;
			index = 3;
			evalModels = null;
			evaluationModels = null;
			isLoad = false;
			loadUserEval(index);
			btnAll.setSelected(false);
			btnGood.setSelected(false);
			btnMiddle.setSelected(false);
			btnBad.setSelected(true);
			break;
		case R.id.btnRefresh:
			// Retries with the current tab and the page after the last successful response.
			loadUserEval(index);
			break;
		}
		
	}

}
