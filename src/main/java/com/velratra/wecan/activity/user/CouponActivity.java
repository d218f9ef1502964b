/*
 * Shows all coupons in three tabs: usable, used and expired. initView sets up the tab view's pager
 * and tab styling. It then creates one UserCouponFragment per tab, gives each its state string,
 * and passes the titles and fragments to addItemViews in matching order.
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
import com.velratra.wecan.fragment.UserCouponFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部优惠券
 */
public class CouponActivity extends TitleBaseActivity {

    @AuIocView(id = R.id.topTabView)
    private AuTopTabView topTabView;

    private UserCouponFragment usableFragment, usedFragment, expiredFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.user_coupon_layout);
        setTitle(R.string.all_coupon_text);

        initView();
    }

    private void initView() {
        // With three tabs, a limit of 3 keeps every coupon fragment alive when switching between
        // them.
        topTabView.getViewPager().setOffscreenPageLimit(3);
        topTabView.getViewPager().setOverScrollMode(View.OVER_SCROLL_NEVER);
        topTabView.setTabTextSize((int) getResources().getDimension(R.dimen.text18));
        topTabView.setTabTextColor(ContextCompat.getColor(this, R.color.text_color));
        topTabView.setTabSelectColor(ContextCompat.getColor(this, R.color.text_color));
        topTabView.setTabBackgroundResource(R.drawable.top_tab);

        List<Fragment> view = new ArrayList<>();
        List<String> text = new ArrayList<>();

        //可使用
        usableFragment = new UserCouponFragment();
        // The state strings "usable", "used" and "expired" are all that distinguish the three
        // fragments, and titles are added in the same order so that index i pairs each title with
        // its fragment.
        usableFragment.setCouponState("usable");
        view.add(usableFragment);
        text.add(getString(R.string.usable_text));

        //已使用
        usedFragment = new UserCouponFragment();
        usedFragment.setCouponState("used");
        view.add(usedFragment);
        text.add(getString(R.string.used_text));

        //已过期
        expiredFragment = new UserCouponFragment();
        expiredFragment.setCouponState("expired");
        view.add(expiredFragment);
        text.add(getString(R.string.expired_text));

        topTabView.addItemViews(text, view);
    }
}
