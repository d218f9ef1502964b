/*
 * Shows agent or channel income split into three swipeable tabs, chosen by a string extra in the
 * starting Intent. onCreate reads the extra, picks the matching title and builds the tabs. Each
 * tab is a UserIncomeFragment given a fixed code and the income type. The titles and fragments are
 * added as parallel lists in the same order.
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
import com.velratra.wecan.fragment.UserIncomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入界面
 * 
 */
public class IncomeActivity extends TitleBaseActivity {
	/**
	 * Intent extra key; callers put CHANNEL or AGENT under it.
	 */
	public static final String INCOME_TYPE = "income_type";
	public static final String CHANNEL = "channel";
	public static final String AGENT = "agent";

	@AuIocView(id = R.id.topTabView)
	private AuTopTabView topTabView;

	private UserIncomeFragment unsettleFragment, unrecordedFragment, recordedFragment;
	/**
	 * This default is always overwritten in onCreate by the extra, which is null if the caller
	 * left it out.
	 */
	private String incomeType = AGENT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is missing or unknown, neither branch below matches, so the title is left
		// unchanged and the fragments receive that value.
		incomeType = getIntent().getStringExtra(INCOME_TYPE);
		setAbContentView(R.layout.user_income_layout);
		if (AGENT.equals(incomeType)) {
			setTitle(R.string.agent_income_text);
		} else if (CHANNEL.equals(incomeType)) {
			setTitle(R.string.channel_income_text);
		}
		initView();
	}
	
	private void initView() {
		// A limit of 3 keeps all three tab fragments alive, since no tab is more than two pages
		// away from another.
		topTabView.getViewPager().setOffscreenPageLimit(3);
		topTabView.getViewPager().setOverScrollMode(View.OVER_SCROLL_NEVER);
		topTabView.setTabTextSize((int) getResources().getDimension(
				R.dimen.text18));
		topTabView.setTabTextColor(ContextCompat.getColor(this,
				R.color.text_color));
		topTabView.setTabSelectColor(ContextCompat.getColor(this,
				R.color.text_color));
		topTabView.setTabBackgroundResource(R.drawable.top_tab);

		List<Fragment> fragments = new ArrayList<Fragment>();
		List<String> titles = new ArrayList<String>();
		
		unsettleFragment = new UserIncomeFragment();
		// The codes "01", "02" and "03" go in tab order, together with incomeType, so that each
		// fragment filters its own data.
		unsettleFragment.setParams("01", incomeType);
		fragments.add(unsettleFragment);
		titles.add(getString(R.string.unsettle_order_text));

		unrecordedFragment = new UserIncomeFragment();
		unrecordedFragment.setParams("02", incomeType);
		fragments.add(unrecordedFragment);
		titles.add(getString(R.string.unrecorded_text));
		
		recordedFragment = new UserIncomeFragment();
		recordedFragment.setParams("03", incomeType);
		fragments.add(recordedFragment);
		titles.add(getString(R.string.recorded_text));

		// Title i labels fragment i.
		topTabView.addItemViews(titles, fragments);
	}
}
