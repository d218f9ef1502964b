/*
 * Hosts the user's order list as five swipeable tabs of UserOrderFragment pages. Each page is
 * filtered by one order type: all, unpaid, confirmed, delivered or received. A caller may pass an
 * order type in the ORDER_STATE intent extra to choose which tab opens first.
 */
package com.velratra.wecan.activity.user;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velratra.ioc.AuIocView;
import com.velratra.util.AuStrUtil;
import com.velratra.view.sliding.AuTopTabView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.ctype.ProductOrderState;
import com.velratra.wecan.fragment.UserOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表界面
 */
public class OrderActivity extends TitleBaseActivity {

	@AuIocView(id = R.id.topTabView)
	private AuTopTabView topTabView;
	private UserOrderFragment allFragment;
	private UserOrderFragment waitPayFragment;
	private UserOrderFragment waitDeliviryFragment;
	private UserOrderFragment waitReceiptFragment;
	private UserOrderFragment waitEvaluationFragment;
	private String orderType = "all";
	/**
	 * Intent extra key for the order type that picks the starting tab. A missing, empty or "all"
	 * value opens the first tab.
	 */
	public static final String ORDER_STATE = "order_state";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderType = getIntent().getStringExtra(ORDER_STATE);
		setAbContentView(R.layout.user_order_layout);
		setTitle(R.string.order_list_text);
		initView();
	}

	private void initView() {
		// With five pages, a limit of 5 keeps every tab's fragment alive while swiping instead of
		// recreating it.
		topTabView.getViewPager().setOffscreenPageLimit(5);
		topTabView.getViewPager().setOverScrollMode(View.OVER_SCROLL_NEVER);
		topTabView.setTabTextSize((int) getResources().getDimension(R.dimen.text18));
		topTabView.setTabTextColor(ContextCompat.getColor(this,R.color.text_color));
		topTabView.setTabSelectColor(ContextCompat.getColor(this,R.color.text_color));
		topTabView.setTabBackgroundResource(R.drawable.top_tab);
		// fragments and titles are filled in step, so index i in each list belongs to the same tab
		// and matches the indices chosen below.
		List<Fragment> fragments = new ArrayList<>();
		List<String> titles = new ArrayList<>();
		allFragment = new UserOrderFragment();
		allFragment.setOrderType("all");
		fragments.add(allFragment);
		titles.add(getString(R.string.all_text));

		waitPayFragment = new UserOrderFragment();
		waitPayFragment.setOrderType(ProductOrderState.UNPAY.getValue());
		fragments.add(waitPayFragment);
		titles.add(getString(R.string.wait_pay_text));

		waitDeliviryFragment = new UserOrderFragment();
		waitDeliviryFragment.setOrderType(ProductOrderState.CONFIRMED.getValue());
		fragments.add(waitDeliviryFragment);
		titles.add(getString(R.string.wait_delivery_text));

		waitReceiptFragment = new UserOrderFragment();
		waitReceiptFragment.setOrderType(ProductOrderState.DELIVRIED.getValue());
		fragments.add(waitReceiptFragment);
		titles.add(getString(R.string.wait_receipt_text));

		waitEvaluationFragment = new UserOrderFragment();
		waitEvaluationFragment.setOrderType(ProductOrderState.RECEIVED.getValue());
		fragments.add(waitEvaluationFragment);
		titles.add(getString(R.string.wait_evaluate_text));
		// An order type that matches none of these values leaves the tab view's own default
		// selection unchanged.
		if (AuStrUtil.isEmpty(orderType) || "all".equals(orderType)) {
			topTabView.setmSelectedTabIndex(0);
		} else if (ProductOrderState.UNPAY.getValue().equals(orderType)) {
			topTabView.setmSelectedTabIndex(1);
		} else if (ProductOrderState.CONFIRMED.getValue().equals(orderType)) {
			topTabView.setmSelectedTabIndex(2);
		} else if (ProductOrderState.DELIVRIED.getValue().equals(orderType)) {
			topTabView.setmSelectedTabIndex(3);
		} else if (ProductOrderState.RECEIVED.getValue().equals(orderType)) {
			topTabView.setmSelectedTabIndex(4);
		}
		// The tabs are built from the two lists after the selected index has been set.
		topTabView.addItemViews(titles, fragments);
	}

}
