/*
 * Shows the points transaction history in three swipeable tabs: all, income and expense. Each tab
 * is a UserIntegralFragment given a type filter, the literal "all" or a BalanceType value, before
 * it is added to the AuTopTabView. The titles and fragments are built as two parallel lists in the
 * same order.
 */
package com.velratra.wecan.activity.user;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velratra.ioc.AuIocView;
import com.velratra.view.sliding.AuTopTabView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.ctype.BalanceType;
import com.velratra.wecan.fragment.UserIntegralFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分流水界面
 * 
 */
public class IntegralActivity extends TitleBaseActivity {
	@AuIocView(id = R.id.topTabView)
	private AuTopTabView topTabView;

	private UserIntegralFragment allFragment, inFragment, outFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.user_integral_layout);
		setTitle(R.string.integral_line_text);
		initView();
	}

	private void initView() {
		// Three pages with a limit of 3 keep every tab fragment alive, because each tab is at most
		// two pages from the others.
		topTabView.getViewPager().setOffscreenPageLimit(3);
		topTabView.getViewPager().setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The pixel dimension is cut to an int.
		topTabView.setTabTextSize((int) getResources().getDimension(
				R.dimen.text18));
		topTabView.setTabTextColor(ContextCompat.getColor(this,
				R.color.text_color));
		topTabView.setTabSelectColor(ContextCompat.getColor(this,
				R.color.text_color));
		topTabView.setTabBackgroundResource(R.drawable.top_tab);

		List<Fragment> fragments = new ArrayList<Fragment>();
		List<String> titles = new ArrayList<String>();

		allFragment = new UserIntegralFragment();
		// "all" is used for the unfiltered tab; the other two tabs take BalanceType values.
		allFragment.setIntegralType("all");
		fragments.add(allFragment);
		titles.add(getString(R.string.all_text));

		inFragment = new UserIntegralFragment();
		inFragment.setIntegralType(BalanceType.IN.getValue());
		fragments.add(inFragment);
		titles.add(getString(R.string.income_text));

		outFragment = new UserIntegralFragment();
		outFragment.setIntegralType(BalanceType.OUT.getValue());
		fragments.add(outFragment);
		titles.add(getString(R.string.expend_text));

		// Title i labels fragment i, so both lists must be filled in the same order.
		topTabView.addItemViews(titles, fragments);
	}
}
