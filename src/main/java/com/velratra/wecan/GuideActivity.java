/*
 * Shows a swipeable intro of two GuideFragment pages in a ViewPager with a row of dot images
 * beneath it. MyAdapter serves the pages from fragmentList and tags each with its index under
 * "guide_position". The page-change listener calls initIndicators, which redraws the dots so the
 * selected page uses oval_333333 and the rest oval_666666.
 */
package com.velratra.wecan;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velratra.wecan.fragment.GuideFragment;
import com.velratra.wecan.util.DensityUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private ViewPager vp;
    private List<Fragment> fragmentList = new ArrayList<>();
    private LinearLayout ll_indicators;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setStatusBar();
        vp = (ViewPager) findViewById(R.id.vp);
        ll_indicators = (LinearLayout) findViewById(R.id.ll_indicators);
        //填充viewpager
        fragmentList.add(new GuideFragment());
        fragmentList.add(new GuideFragment());
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        vp.setAdapter(adapter);
        // Draws the dots once for page 0; the listener only fires on later page changes.
        initIndicators(0);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Rebuilds the whole dot row on every selection rather than updating two images.
                initIndicators(position);
            }
        });
    }

    private void initIndicators(int position) {
        // Clearing first keeps the row at exactly fragmentList.size() dots across repeated calls.
        ll_indicators.removeAllViews();
        for (int i = 0; i < fragmentList.size(); i++) {
            ImageView iv = new ImageView(GuideActivity.this);
            // 2 dp of padding on each side, converted to pixels, leaves 4 dp between neighbouring
            // dots.
            iv.setPadding(DensityUtils.dp2px(GuideActivity.this, 2.0F), 0, DensityUtils.dp2px(GuideActivity.this, 2.0F), 0);
            if (i == position) {
                iv.setImageResource(R.drawable.oval_333333);
            } else {
                iv.setImageResource(R.drawable.oval_666666);
            }
            ll_indicators.addView(iv);
        }
    }

    /**
     * viewpager 的 适配器
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the pre-built instance from fragmentList rather than creating one, and
            // overwrites its arguments with the page index, e.g. the second page gets
            // guide_position = 1.
            Fragment fragment = fragmentList.get(position);
            Bundle args = new Bundle();
            args.putInt("guide_position", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Same count initIndicators uses, so pages and dots stay one-to-one.
            return fragmentList.size();
        }
    }

}
