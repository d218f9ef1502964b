package com.velratra.view.sliding;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A row of tabs above a ViewPager of fragments. Tapping a tab shows its page and swiping a page
 * selects its tab. The selected tab is setSelected(true), so a selector background shows it.
 */
public class AuTopTabView extends LinearLayout {

    /**
     * Ids for the pagers, which fragments are attached to by id. They are kept far above the
     * small numbers of View.generateViewId() and of the tabs' second lines (ids 0, 1, 2...), and
     * below the resource ids (0x01000000 and up), so no other view answers the pager's id.
     */
    private static final AtomicInteger PAGER_IDS = new AtomicInteger(0x00F00000);

    private LinearLayout mTabLayout;
    private ViewPager mViewPager;

    private final List<CharSequence> titles = new ArrayList<CharSequence>();
    private final List<CharSequence> subTitles = new ArrayList<CharSequence>();
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    /** The pages the pager was last given. */
    private final List<Fragment> shownPages = new ArrayList<Fragment>();

    private int mSelectedTabIndex = 0;
    private int tabTextSize;
    private int tabSubTextSize;
    private int tabTextColor = Color.BLACK;
    private int tabSelectColor = Color.BLACK;
    private int tabBackgroundResource = 0;
    private boolean pagerPending = false;

    public AuTopTabView(Context context) {
        super(context);
        init(context);
    }

    public AuTopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AuTopTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        tabTextSize = sp(16);
        tabSubTextSize = sp(12);

        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(HORIZONTAL);
        mTabLayout.setMinimumHeight(dp(44));
        addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mViewPager = new ViewPager(context);
        mViewPager.setId(PAGER_IDS.incrementAndGet());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mSelectedTabIndex = position;
                updateTabs();
            }
        });
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /** The row holding one view per tab. */
    public LinearLayout getmTabLayout() {
        return mTabLayout;
    }

    /** Text size of the tab titles, in pixels. */
    public void setTabTextSize(int textSize) {
        tabTextSize = textSize;
        updateTabs();
    }

    /** Text sizes of the tab titles and of their second lines, in pixels. */
    public void setTabTextSize(int textSize, int subTextSize) {
        tabTextSize = textSize;
        tabSubTextSize = subTextSize;
        updateTabs();
    }

    public void setTabTextColor(int color) {
        tabTextColor = color;
        updateTabs();
    }

    public void setTabSelectColor(int color) {
        tabSelectColor = color;
        updateTabs();
    }

    /** Background of each tab; use a selector on state_selected to mark the selected one. */
    public void setTabBackgroundResource(int resId) {
        tabBackgroundResource = resId;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            mTabLayout.getChildAt(i).setBackgroundResource(resId);
        }
    }

    /** Background of the whole row of tabs. */
    public void setTabLayoutBackgroundResource(int resId) {
        mTabLayout.setBackgroundResource(resId);
    }

    /** Selects the tab and its page; may be called before the tabs are added. */
    public void setmSelectedTabIndex(int index) {
        mSelectedTabIndex = index;
        updateTabs();
        if (mViewPager.getAdapter() != null && index >= 0 && index < fragments.size()) {
            mViewPager.setCurrentItem(index, false);
        }
    }

    /** Sets the tabs: titles.get(i) is the tab of fragments.get(i). */
    public void addItemViews(List<? extends CharSequence> tabTitles, List<? extends Fragment> tabFragments) {
        addItemViews(tabTitles, tabFragments, null);
    }

    /** Sets the tabs as above, titled with spannable text. */
    public void addItemSubViews(List<? extends CharSequence> tabTitles, List<? extends Fragment> tabFragments) {
        addItemViews(tabTitles, tabFragments, null);
    }

    /**
     * Sets the tabs with a second, smaller line under each title. The second line of tab i is a
     * TextView whose id is i, so it can be changed later through getmTabLayout().
     */
    public void addItemViews(List<? extends CharSequence> tabTitles, List<? extends Fragment> tabFragments,
                             List<? extends CharSequence> tabSubTitles) {
        titles.clear();
        subTitles.clear();
        fragments.clear();
        titles.addAll(tabTitles);
        fragments.addAll(tabFragments);
        if (tabSubTitles != null) {
            subTitles.addAll(tabSubTitles);
        }
        buildTabs();
        if (isAttachedToWindow()) {
            setupPager();
        } else {
            pagerPending = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pagerPending) {
            setupPager();
        }
    }

    private void buildTabs() {
        mTabLayout.removeAllViews();
        Context context = getContext();
        for (int i = 0; i < titles.size(); i++) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(dp(4), dp(8), dp(4), dp(8));
            if (tabBackgroundResource != 0) {
                tab.setBackgroundResource(tabBackgroundResource);
            }
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            title.setText(titles.get(i));
            tab.addView(title);
            if (i < subTitles.size()) {
                TextView sub = new TextView(context);
                sub.setId(i);
                sub.setGravity(Gravity.CENTER);
                sub.setSingleLine(true);
                sub.setText(subTitles.get(i));
                tab.addView(sub);
            }
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setmSelectedTabIndex(index);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        if (mSelectedTabIndex >= titles.size()) {
            mSelectedTabIndex = 0;
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) mTabLayout.getChildAt(i);
            boolean selected = i == mSelectedTabIndex;
            tab.setSelected(selected);
            int color = selected ? tabSelectColor : tabTextColor;
            for (int j = 0; j < tab.getChildCount(); j++) {
                TextView text = (TextView) tab.getChildAt(j);
                text.setTextColor(color);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, j == 0 ? tabTextSize : tabSubTextSize);
            }
        }
    }

    private void setupPager() {
        pagerPending = false;
        final List<Fragment> pages = new ArrayList<Fragment>(fragments);
        FragmentManager manager = findFragmentManager();
        mViewPager.setAdapter(new FragmentPagerAdapter(manager) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public long getItemId(int position) {
                return System.identityHashCode(pages.get(position));
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position < titles.size() ? titles.get(position) : null;
            }

            /** The shown page that is not added yet; it is told so once finishUpdate has added it. */
            private Object pendingPrimary;
            private int pendingPosition;

            /**
             * Pages load their data when told they are shown (setUserVisibleHint), which needs
             * them created; the pager tells it before its transaction adds a new page.
             */
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                if (((Fragment) object).isAdded()) {
                    pendingPrimary = null;
                    super.setPrimaryItem(container, position, object);
                } else {
                    pendingPrimary = object;
                    pendingPosition = position;
                }
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                super.finishUpdate(container);
                if (pendingPrimary != null && ((Fragment) pendingPrimary).isAdded()) {
                    Object page = pendingPrimary;
                    pendingPrimary = null;
                    super.setPrimaryItem(container, pendingPosition, page);
                }
            }
        });
        // setAdapter has detached the earlier pages. Those not given again are removed, so each
        // later addItemViews leaves no set of them behind in the manager.
        FragmentTransaction drop = manager.beginTransaction();
        for (Fragment old : shownPages) {
            if (!pages.contains(old) && (old.isAdded() || old.isDetached())) {
                drop.remove(old);
            }
        }
        drop.commitNowAllowingStateLoss();
        shownPages.clear();
        shownPages.addAll(pages);
        if (mSelectedTabIndex > 0 && mSelectedTabIndex < pages.size()) {
            mViewPager.setCurrentItem(mSelectedTabIndex, false);
        }
    }

    /** The child manager of the fragment this view is in, else the host activity's manager. */
    private FragmentManager findFragmentManager() {
        try {
            Fragment parent = FragmentManager.findFragment(this);
            return parent.getChildFragmentManager();
        } catch (IllegalStateException notInFragment) {
            Context c = getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c instanceof FragmentActivity) {
                return ((FragmentActivity) c).getSupportFragmentManager();
            }
            throw new IllegalStateException("AuTopTabView needs a FragmentActivity", notInFragment);
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private int sp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                getResources().getDisplayMetrics()));
    }
}
