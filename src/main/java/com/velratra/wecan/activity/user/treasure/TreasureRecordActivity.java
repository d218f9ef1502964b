/*
 * Shows the user's treasure records in three swipeable tabs, each a UserTreasureRecordFragment
 * filtered by the state it is given: all, buying and open. Fragments and titles go into two
 * parallel lists in the same order, so each index pairs a tab with its title, and the tab view
 * receives both lists together.
 */
package com.velratra.wecan.activity.user.treasure;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velratra.ioc.AuIocView;
import com.velratra.view.sliding.AuTopTabView;
import com.velratra.wecan.R;
import com.velratra.wecan.TitleBaseActivity;
import com.velratra.wecan.ctype.LuckBuyIssueState;
import com.velratra.wecan.fragment.UserTreasureRecordFragment;

import java.util.ArrayList;
import java.util.List;

public class TreasureRecordActivity extends TitleBaseActivity {

    @AuIocView(id = R.id.topTabView)
    AuTopTabView topTabView;

    private UserTreasureRecordFragment allFragment;
    private UserTreasureRecordFragment waitingFragment;
    private UserTreasureRecordFragment openFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_treasure_record_layout);
        setTitle(R.string.all_treature_record_text);
        initView();
    }

    private void initView() {
        // An offscreen limit of 3 covers all three pages, so the view pager keeps each tab's
        // fragment alive instead of recreating it on a swipe.
        topTabView.getViewPager().setOffscreenPageLimit(3);
        topTabView.getViewPager().setOverScrollMode(View.OVER_SCROLL_NEVER);
        topTabView.setTabTextSize((int) getResources().getDimension((R.dimen.text18)));
        topTabView.setTabTextColor(ContextCompat.getColor(this, R.color.text_color));
        topTabView.setTabSelectColor(ContextCompat.getColor(this, R.color.text_color));
        topTabView.setTabBackgroundResource(R.drawable.top_tab);
        List<Fragment> viewLists = new ArrayList<>();
        List<String> listTitles = new ArrayList<>();
        allFragment = new UserTreasureRecordFragment();
        // The all tab passes the literal "all" as its state, while the other two use
        // LuckBuyIssueState values.
        allFragment.setRecordState("all");
        viewLists.add(allFragment);
        listTitles.add(getString(R.string.all_text));
        waitingFragment = new UserTreasureRecordFragment();
        waitingFragment.setRecordState(LuckBuyIssueState.BUYING.getValue());
        viewLists.add(waitingFragment);
        listTitles.add(getString(R.string.ing_text));
        openFragment = new UserTreasureRecordFragment();
        openFragment.setRecordState(LuckBuyIssueState.OPEN.getValue());
        viewLists.add(openFragment);
        listTitles.add(getString(R.string.published_text));
        // Tab 0, the all tab, is selected first; the index is set before the items are added.
        topTabView.setmSelectedTabIndex(0);
        topTabView.addItemViews(listTitles, viewLists);
    }

}
