/*
 * Shows eight fragments in a pager under a row of text tabs built in the same order, so tab i and
 * page i always match. Tapping a tab moves the pager, and the pager's page-change callback
 * recolours the tabs, which keeps tabs and pages in step. setCarNum updates a count badge, and
 * onDestroy clears the run flag that LaunchActivity sets.
 */
package com.velratra.wecan;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velratra.ioc.AuIocView;
import com.velratra.wecan.content.Constant;
import com.velratra.wecan.fragment.CarFragment;
import com.velratra.wecan.fragment.Home2Fragment;
import com.velratra.wecan.fragment.HomeFragment;
import com.velratra.wecan.fragment.Robot1Fragment;
import com.velratra.wecan.fragment.RobotFragment;
import com.velratra.wecan.fragment.Shop1Fragment;
import com.velratra.wecan.fragment.TypeFragment;
import com.velratra.wecan.fragment.UserFragment;
import com.velratra.wecan.util.CacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：底部标签切换各 Fragment
 */
public class MainActivity extends BaseActivity {
    @AuIocView(id = R.id.mainPager)
    ViewPager pager;
    @AuIocView(id = R.id.mainTabs)
    LinearLayout tabs;
    @AuIocView(id = R.id.carNum)
    TextView carNum;

    /**
     * Holds the pages in tab order. addTab appends to it and the adapter reads from it, and all
     * eight pages are added before setAdapter below.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_main);
        addTab(new Home2Fragment(), "首页");
        addTab(new Robot1Fragment(), "交易大厅");
        addTab(new Shop1Fragment(), "挂卖");
        addTab(new UserFragment(), "我的");
        addTab(new HomeFragment(), "商城");
        addTab(new TypeFragment(), "分类");
        addTab(new RobotFragment(), "机器人");
        addTab(new CarFragment(), "购物车");
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed; the other
        // pages the pager keeps stop at started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Colours the first tab, since the pager opens on page 0.
        selectTab(0);
    }

    private void addTab(Fragment fragment, String title) {
        // Taken before the add, so it is the new page's index. The third tab gets 2, and its
        // clicks call changeFragment(3), which goes back to item 2.
        final int position = fragments.size();
        fragments.add(fragment);
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(position + 1);
            }
        });
        tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.colorPrimary : R.color.tab_text));
        }
    }

    /** 切到第 n 个标签，从 1 数起 */
    public void changeFragment(int n) {
        // Jumps without scrolling; when the page changes, onPageSelected recolours the tabs.
        pager.setCurrentItem(n - 1, false);
    }

    /** 购物车数量 */
    public void setCarNum(int n) {
        carNum.setText(String.valueOf(n));
        // Hides the badge for zero or negative counts; a count of 3 shows "3".
        carNum.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CacheUtils.put(this, Constant.runFlag, false);
    }
}
