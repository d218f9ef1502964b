/*
 * Shows the income explanation page from the server in a WebView. initView configures the WebView
 * and loads the page once, and a click on a view with the btnRefresh id loads it again. The page
 * address is baseUrl from the base activity followed by a fixed path.
 */
package com.velratra.wecan.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratra.ioc.AuIocView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;

/**
 * 收入说明界面
 * 
 */
public class IncomeExplainActivity extends TitleBaseActivity implements View.OnClickListener {
	@AuIocView(id = R.id.baseLoad)
	private LinearLayout layoutLoad;
	@AuIocView(id = R.id.baseContent)
	private LinearLayout layoutContent;
	@AuIocView(id = R.id.baseError)
	private ViewStub viewStub;
	private View layoutError;
	private TextView btnRefresh;

	@AuIocView(id = R.id.webView)
	private WebView webView;

	private boolean isLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.user_income_explain_layout);
		setTitle(R.string.income_explain_text);
		initView();
	}

	private void initView() {
		// 单列布局
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置webview推荐使用的窗口
		webView.getSettings().setLoadWithOverviewMode(true);

		loadUrl();
	}

	private void loadUrl() {
		// Every call loads the page again.
		webView.loadUrl(baseUrl + "/protocal/partner/income.html");
	}

	@Override
	public void onClick(View v) {
		// Only the btnRefresh id triggers a reload.
		switch (v.getId()) {
		case R.id.btnRefresh:
			loadUrl();
			break;
		}
	}
}
