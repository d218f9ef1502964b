/*
 * Adds a header whose inner content grows as the user pulls down at the top of the list, and a
 * footer hint that loads the next page when tapped or pulled up past a threshold at the end.
 * onTouchEvent follows raw Y movement divided by PULL_RATIO. On release it either starts a
 * refresh, holding the header open and calling onRefresh, or collapses the header; startLoadMore
 * likewise calls onLoadMore. The pullRefreshing and pullLoading flags block new requests until
 * stopRefresh and stopLoadMore are called.
 */
package com.velratra.view.pullview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView of the maker's library with a pull-to-refresh header and a load-more footer, both
 * built in code. The header is the list's first header view, so item positions start at 1.
 */
public class XListView extends ListView {

    /** Called when the user asks for fresh data or for the next page. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger movement is divided by this: a pull of 90 pixels grows the header by 50.
     */
    private static final float PULL_RATIO = 1.8f;
    private static final int HEADER_HEIGHT_DP = 60;
    private static final int FOOTER_PULL_DP = 50;

    private IXListViewListener listener;

    private LinearLayout headerView;
    private LinearLayout headerContent;
    private TextView headerHint;
    private TextView headerTime;
    /**
     * A pull beyond this height arms the refresh, and the header is held at this height while
     * refreshing.
     */
    private int headerHeight;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;

    private LinearLayout footerView;
    private TextView footerHint;
    private boolean footerAdded = false;
    private boolean enablePullLoad = false;
    private boolean pullLoading = false;
    /**
     * Upward pull gathered while the footer row shows; cleared on each down and release.
     */
    private float footerPull = 0f;

    /**
     * -1 means no gesture is tracked, so a move without a preceding down starts from its own
     * position with no delta.
     */
    private float lastY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        headerHeight = dp(HEADER_HEIGHT_DP);

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerHint = makeText(context, 14);
        headerHint.setText("下拉刷新");
        headerTime = makeText(context, 12);
        headerTime.setVisibility(GONE);
        headerContent.addView(headerHint);
        headerContent.addView(headerTime);
        // The content starts at height 0, so the header takes no space until pulled.
        headerView.addView(headerContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added in the constructor, so it comes before any header the screen adds; not selectable.
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.VERTICAL);
        footerHint = makeText(context, 14);
        footerHint.setPadding(0, dp(12), 0, dp(12));
        footerHint.setText("查看更多");
        // A tap goes through the same guards as a pull.
        footerHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerView.addView(footerHint, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The footer is in the list from the first setAdapter, but shows nothing until
        // setPullLoadEnable(true).
        footerHint.setVisibility(GONE);
    }

    private TextView makeText(Context context, int sp) {
        TextView text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after any header the screen added, before the adapter.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    /** Turns the pull-down refresh on or off. */
    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        if (!enable) {
            // Turning refresh off collapses an open header at once.
            setHeaderVisibleHeight(0);
        }
    }

    /** Shows the load-more footer (tap or pull up to load) or hides it. */
    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (enable) {
            // Turning loading on also clears an unfinished load.
            pullLoading = false;
            footerHint.setText("查看更多");
            footerHint.setVisibility(VISIBLE);
        } else {
            footerHint.setVisibility(GONE);
        }
    }

    /** Ends a refresh: hides the header and notes the time. */
    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            // The time is only noted when a refresh was actually running.
            headerTime.setText("最近更新: "
                    + new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()));
            headerTime.setVisibility(VISIBLE);
        }
        headerHint.setText("下拉刷新");
        // The header collapses in every case, including after a pull that never refreshed.
        setHeaderVisibleHeight(0);
    }

    /** Ends a page load: the footer offers more again. */
    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
        }
        footerPull = 0f;
        footerHint.setText("查看更多");
    }

    private void startLoadMore() {
        // A running refresh or load blocks a new load, so at most one load is started until
        // stopLoadMore.
        if (!enablePullLoad || pullLoading || pullRefreshing) {
            return;
        }
        pullLoading = true;
        footerHint.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void startRefresh() {
        pullRefreshing = true;
        headerHint.setText("正在刷新...");
        setHeaderVisibleHeight(headerHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private int getHeaderVisibleHeight() {
        // The visible height is the content's layout height, not its measured height.
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams params = headerContent.getLayoutParams();
        // Negative heights become 0, as when the user pushes up past a closed header.
        int h = Math.max(0, height);
        // Layout params are only reset when the height actually changes.
        if (params.height != h) {
            params.height = h;
            headerContent.setLayoutParams(params);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                footerPull = 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header reacts only when the list is at its top, and only if it is already
                // open or the finger moves down, so pushing up shrinks an open header. Example:
                // height 40 and a move of 18 give 40 + 10 = 50.
                if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY / PULL_RATIO));
                    headerHint.setText(getHeaderVisibleHeight() > headerHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps the list pinned to the header row; returning true keeps ListView from
                    // scrolling for this move.
                    setSelection(0);
                    return true;
                }
                if (enablePullLoad && !pullLoading && getAdapter() != null
                        && getLastVisiblePosition() == getAdapter().getCount() - 1 && deltaY < 0) {
                    // Example at density 2: the threshold is 100 pixels, and an upward pull of 180
                    // adds 100, not yet past it.
                    footerPull += -deltaY / PULL_RATIO;
                    footerHint.setText(footerPull > dp(FOOTER_PULL_DP) ? "松开载入更多" : "查看更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (enablePullRefresh && !pullRefreshing && getHeaderVisibleHeight() > 0) {
                    // Only a release with the header taller than headerHeight refreshes; a cancel
                    // or a short pull collapses it.
                    if (getHeaderVisibleHeight() > headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        headerHint.setText("下拉刷新");
                        setHeaderVisibleHeight(0);
                    }
                }
                // Only a finger lifted after a long enough upward pull loads; a cancel does not.
                if (footerPull > dp(FOOTER_PULL_DP) && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    footerPull = 0f;
                    startLoadMore();
                }
                footerPull = 0f;
                break;
            default:
                break;
        }
        // ListView still gets every event except the moves used by the header pull.
        return super.onTouchEvent(ev);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
