/*
 * Runs a self-reposting Runnable on the main thread that advances the pager one page per interval,
 * wrapping from the last page to the first. The autoScroll flag, the touching flag set from every
 * dispatched event, and attach and detach together decide whether the runnable moves the page,
 * only ticks, or is removed.
 */
package com.velratra.wecan.view.viewflow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that moves to the next page every interval while auto scroll is on (after the last
 * page it goes back to the first); a touch holds it until the finger lifts.
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 3000;
    private boolean autoScroll;
    private boolean touching;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (!autoScroll) {
                return;
            }
            if (!touching && adapter != null && adapter.getCount() > 1) {
                int item = getCurrentItem() + 1;
                // E.g. with 5 pages, item 4 becomes 5, which is not below the count, so it goes to
                // 0.
                setCurrentItem(item >= adapter.getCount() ? 0 : item, true);
            }
            // Reposted even while touched or with one page, so moving resumes on a later tick.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Removing any pending post first keeps a second start from running two timers.
        stopAutoScroll();
        autoScroll = true;
        handler.postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Set before the pager handles the event, so a tick during a drag skips its move.
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending post is removed; autoScroll stays set so onAttachedToWindow restarts
        // it.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }
}
