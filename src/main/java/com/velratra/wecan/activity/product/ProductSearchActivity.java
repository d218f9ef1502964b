/*
 * Product search screen: typing in the search box swaps the "all" button for the search button,
 * and on creation it fetches hot keywords and, when a token is stored, the user's latest search
 * history. Both lists become rows of tappable keyword chips in two flow layouts. Every route out
 * (chip, search button, "all" button) goes through gotoProductList, which posts a close event,
 * opens ProductListActivity with a "keyword" extra and finishes this screen. Clearing history
 * calls the server and, on success, reloads both lists. Views are bound through AuIocView, whose
 * click attributes match the public View-taking handlers below by name.
 */
package com.velratra.wecan.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuLogUtil;
import com.velratra.util.AuStrUtil;
import com.velratra.util.AuToastUtil;
import com.velratra.wecan.BaseActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.bean.ActivityEvent;
import com.velratra.wecan.bean.model.KeywordModel;
import com.velratra.wecan.util.ApiResponseListener;
import com.velratra.wecan.view.FlowLayout;
import com.google.gson.Gson;
import com.litesuits.http.request.StringRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProductSearchActivity extends BaseActivity {
	@AuIocView(id = R.id.line)
	private View line;
	@AuIocView(click = "gotoBack", id = R.id.btnBack)
	private ImageView btnBack;
	@AuIocView(click = "gotoAll", id = R.id.btnAll)
	private TextView btnAll;
	@AuIocView(click = "gotoSearch", id = R.id.btnSearch)
	private TextView btnSearch;
	@AuIocView(click = "clearHistoryRecord", id = R.id.btnClear)
	private ImageView btnClear;
	@AuIocView(id = R.id.hotSearch)
	private FlowLayout hotSearch;
	@AuIocView(id = R.id.searchHistory)
	private FlowLayout searchHistory;
	@AuIocView(id = R.id.searchContent)
	private EditText searchContent;
	@AuIocView(id = R.id.searchHistoryItem)
	private LinearLayout searchHistoryItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.product_search_layout);

		initView();
		loadHotSearch();
		
		// History is requested only when a non-empty token is stored; without one the history
		// section keeps whatever visibility the layout gives it.
		String token = sharedPreferences.getString("token", "");
		if (!AuStrUtil.isEmpty(token)) {
			loadSearchHistory();
		}
	}

	private void initView() {
		// Only onTextChanged acts: an empty box shows btnAll and hides btnSearch, and typing one
		// character reverses that, so gotoSearch is reachable only with non-empty text.
		searchContent.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (AuStrUtil.isEmpty(s.toString())) {
					btnAll.setVisibility(View.VISIBLE);
					btnSearch.setVisibility(View.GONE);
				} else {
					btnAll.setVisibility(View.GONE);
					btnSearch.setVisibility(View.VISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void afterTextChanged(Editable s) {}
		});
		
		btnBack.setClickable(true);
	}
	
	private void loadSearchHistory() {
		StringRequest request = getRequest("/search/history/latest.json");
		liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this, false) {

			@Override
			public void onStart() {
				// The section is hidden at request start, so it stays hidden unless a later
				// success brings at least one keyword.
				line.setVisibility(View.GONE);
				searchHistoryItem.setVisibility(View.GONE);
			}

			@Override
			public void onEnd() {}

			@Override
			public void onSuccess(String result) {
				final KeywordModel historyKeywords = new Gson().fromJson(result, KeywordModel.class);
				// A null parse result, a null list or an empty list all hide the history section
				// instead of showing an empty box.
				if(historyKeywords != null && historyKeywords.getKeywords() != null && historyKeywords.getKeywords().size() > 0) {
					line.setVisibility(View.VISIBLE);
					searchHistoryItem.setVisibility(View.VISIBLE);
					setSearchRecordData(historyKeywords.getKeywords());
				} else {
					line.setVisibility(View.GONE);
					searchHistoryItem.setVisibility(View.GONE);
				}
				
				if (historyKeywords != null) {
					AuLogUtil.d("result", historyKeywords.toString());
				}
			}

			@Override
			public void onError() {
				line.setVisibility(View.GONE);
				searchHistoryItem.setVisibility(View.GONE);
				AuToastUtil.showToast(ProductSearchActivity.this, R.string.net_error_text);
			}
			
			@Override
			public void onNotAuth() {
				line.setVisibility(View.GONE);
				searchHistoryItem.setVisibility(View.GONE);
			}

		}));
	}
	
	/**
	 * Chips are rebuilt from scratch; removeAllViews keeps a reload after clearing from appending
	 * duplicates. Each chip's id is overwritten with its list index so one listener shape can look
	 * the keyword back up, e.g. the third chip gets id 2 and its click reads keywords.get(2).
	 */
	protected void setSearchRecordData(final List<String> keywords) {
		searchHistory.removeAllViews();

		int index = 0;
		for (String keyword : keywords) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.flow_item_layout, null);
			TextView keywordTV = (TextView) view.findViewById(R.id.keyword);
			keywordTV.setText(keyword);
			keywordTV.setId(index);
			keywordTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String keyword = keywords.get(v.getId());
					gotoProductList(keyword);
				}
			});
			searchHistory.addView(view);
			index++;
		}
	}

	/**
	 * Same chip-building scheme as setSearchRecordData, targeting the hot search layout; ids are
	 * again list indexes resolved against the captured keywords list.
	 */
	private void setHotSearchData(final List<String> keywords) {
		hotSearch.removeAllViews();

		int index = 0;
		for (String keyword : keywords) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.flow_item_layout, null);
			TextView keywordTV = (TextView) view.findViewById(R.id.keyword);
			keywordTV.setText(keyword);
			keywordTV.setId(index);
			keywordTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String keyword = keywords.get(v.getId());
					gotoProductList(keyword);
				}
			});
			hotSearch.addView(view);
			index++;
		}
	}

	private void loadHotSearch() {
		StringRequest request = getRequest("/search/hots.json");
		liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {

			@Override
			public void onStart() {}

			@Override
			public void onEnd() {}

			@Override
			public void onSuccess(String result) {
				KeywordModel hotKeywords = new Gson().fromJson(result, KeywordModel.class);
				// An empty or missing result skips setHotSearchData, so chips from an earlier load
				// stay on screen.
				if(hotKeywords != null && hotKeywords.getKeywords() != null && hotKeywords.getKeywords().size() > 0) {
					setHotSearchData(hotKeywords.getKeywords());
				}
				if (hotKeywords != null) {
					AuLogUtil.d("result", hotKeywords.toString());
				}
			}

			@Override
			public void onError() {
				AuToastUtil.showToast(ProductSearchActivity.this, R.string.net_error_text);
			}

		}));
	}

	public void clearHistoryRecord(View view) {
		loadClearHistoryRecord();
	}
	private void loadClearHistoryRecord() {
		StringRequest request = getRequest("/search/history/clear.json");
		liteHttp.executeAsync(request.setHttpListener(new ApiResponseListener(this) {

			@Override
			public void onStart() {}

			@Override
			public void onEnd() {}

			@Override
			public void onSuccess(String result) {
				// Both lists are reloaded; the history call's empty result then hides the history
				// section.
				loadHotSearch();
				loadSearchHistory();
			}

			@Override
			public void onError() {
				AuToastUtil.showToast(ProductSearchActivity.this, R.string.net_error_text);
			}

		}));
	}

	public void gotoBack(View view) {
		this.finish();
	}
	
	public void gotoSearch(View view) {
		// The raw text is passed untrimmed, so surrounding spaces reach the list screen as part of
		// the keyword.
		String keyword = searchContent.getText().toString();
		gotoProductList(keyword);
	}

	public void gotoAll(View view) {
		// The literal "all" is passed as the keyword.
		gotoProductList("all");
	}
	
	private void gotoProductList(String keyword) {
		// The new ProductListActivity does not exist yet when this is posted, so only an instance
		// already open can react to it.
		EventBus.getDefault().post(new ActivityEvent("close_product_list"));//close previous
		Intent intent = new Intent(this, ProductListActivity.class);
		intent.putExtra("keyword", keyword);
		this.startActivity(intent);
		// Finishing means going back from the list screen skips this search screen.
		this.finish();
	}
}
