/*
 * Lays adapter views out left to right from one scroll offset, scrollX. onLayout walks positions
 * from 0, summing the measured widths it caches in widths, and attaches only the items that
 * overlap the window from scrollX to scrollX plus the content width. Drags change scrollX directly
 * through the GestureDetector. Flings run a Scroller that computeScroll feeds back into scrollTo,
 * and every change of offset just requests a new layout. Views leaving the window go to recycled,
 * with their view type kept in viewTypes, and obtainView hands them back to the adapter as
 * convertViews.
 */
package com.velratra.view.app;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * AdapterView that lays its adapter's views out in a row and scrolls them sideways (drag and
 * fling). A tap on an item calls the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels between the start of the row and the left edge of the content area; 0 shows the first
     * item.
     */
    private int scrollX;
    /**
     * Upper bound for scrollX; it stays MAX_VALUE while the end of the row is unknown and is set
     * by onLayout once every item has been measured.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Position to measured width, filled by onLayout; a missing entry reads as -1, meaning not yet
     * measured.
     */
    private final SparseIntArray widths = new SparseIntArray();
    /**
     * Position to the child attached at the last layout; onLayout replaces the whole array each
     * time.
     */
    private SparseArray<View> shown = new SparseArray<View>();
    private final LinkedList<View> recycled = new LinkedList<View>();
    /**
     * The view type each view was obtained for, so obtainView only offers a recycled view to
     * positions of the same type.
     */
    private final Map<View, Integer> viewTypes = new HashMap<View, Integer>();
    private Scroller scroller;
    private GestureDetector gestureDetector;

    /**
     * onChanged keeps recycled views and the scroll offset; onInvalidated drops both.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset(false);
        }

        @Override
        public void onInvalidated() {
            reset(true);
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling. Returning true makes dispatchTouchEvent report
                // the down as handled, so the rest of the gesture keeps arriving here.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getParent() != null) {
                    // Once a drag is recognised, parents such as a vertical ScrollView may no
                    // longer take the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the previous x minus the current x, so moving the finger left gives
                // a positive value and scrolls toward later items.
                scrollTo(scrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling (negative velocity) must
                // increase scrollX. While the end is unknown the bound is MAX_VALUE / 2, and
                // scrollTo clamps again once maxX is known.
                scroller.fling(scrollX, 0, (int) -velocityX, 0, 0,
                        maxX == Integer.MAX_VALUE ? Integer.MAX_VALUE / 2 : maxX, 0, 0);
                // computeScroll is then called on the next frame and keeps the fling going.
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                // getHitRect gives the child's bounds in this view's coordinates, the same space
                // as the event's x and y.
                for (int i = 0; i < shown.size(); i++) {
                    View child = shown.valueAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        int position = shown.keyAt(i);
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reset(true);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the item at the position starts at the left edge, when its place is known. */
    @Override
    public void setSelection(int position) {
        // Sums the cached widths of the items before position. Example: widths 100 and 120 make
        // setSelection(2) scroll to 220; an unmeasured item in between leaves the offset
        // unchanged.
        int x = 0;
        for (int i = 0; i < position; i++) {
            int w = widths.get(i, -1);
            if (w < 0) {
                return;
            }
            x += w;
        }
        scrollTo(x);
    }

    /**
     * Widths and maxX are always cleared because item sizes may have changed. Shown views go to
     * recycled, and without clearViews they stay there together with their view types and the
     * scroll offset.
     */
    private void reset(boolean clearViews) {
        widths.clear();
        maxX = Integer.MAX_VALUE;
        for (int i = 0; i < shown.size(); i++) {
            recycled.add(shown.valueAt(i));
        }
        shown.clear();
        removeAllViewsInLayout();
        if (clearViews) {
            recycled.clear();
            viewTypes.clear();
            scrollX = 0;
            scroller.forceFinished(true);
        }
        requestLayout();
        invalidate();
    }

    private void scrollTo(int x) {
        // Clamps to the range 0..maxX; for example, with maxX 300 a request for 350 gives 300. An
        // unchanged offset requests no layout.
        int target = Math.max(0, Math.min(x, maxX));
        if (target != scrollX) {
            scrollX = target;
            requestLayout();
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the fling moves; each step asks for another frame
        // until it ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX());
            if (!scroller.isFinished()) {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first, and the detector sees every event even when a child used
        // it, so a drag that starts on a clickable item still scrolls.
        boolean handled = super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev) || handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width comes from super; the height is only replaced when the parent does not fix it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && adapter != null && adapter.getCount() > 0) {
            // Wrap the height around the first item.
            View first = shown.get(0);
            if (first == null) {
                // Before the first layout no view exists, so one is created for measuring and
                // parked in recycled, where onLayout's obtainView can take it back.
                first = obtainView(0);
                recycled.add(first);
            }
            // An unspecified height makes the item report its natural height.
            measureItem(first, MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.UNSPECIFIED, 0);
            // Example: an item 80 tall with padding 10 top and 10 bottom gives 100, capped by the
            // AT_MOST size.
            int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    private void measureItem(View child, int parentWidth, int heightMode, int parentHeight) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            // Items without layout params default to wrap_content width and match_parent height.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            child.setLayoutParams(lp);
        }
        // A fixed width is used exactly; wrap_content and match_parent both get at most the
        // available width.
        int widthSpec = lp.width > 0
                ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST);
        int heightSpec;
        if (lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
    }

    private View obtainView(int position) {
        int type = adapter.getItemViewType(position);
        View convertView = null;
        for (View v : recycled) {
            Integer t = viewTypes.get(v);
            if (type >= 0 && t != null && t == type) {
                convertView = v;
                break;
            }
        }
        if (convertView != null) {
            recycled.remove(convertView);
            viewTypes.remove(convertView);
        }
        View child = adapter.getView(position, convertView, this);
        viewTypes.put(child, type);
        return child;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        int width = right - left - getPaddingLeft() - getPaddingRight();
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        int count = adapter.getCount();

        // Old children are kept aside so that items still in the window are reused without calling
        // the adapter; all views are detached and the kept ones reattached below.
        SparseArray<View> old = shown;
        shown = new SparseArray<View>();
        removeAllViewsInLayout();

        int x = 0;
        int position = 0;
        // x is the absolute left edge of each item, starting from position 0 on every layout; the
        // loop stops at the first item that begins past the right edge of the window.
        for (; position < count && x < scrollX + width; position++) {
            int w = widths.get(position, -1);
            // Example: scrollX 150 and widths 100 and 100. Item 0 spans 0 to 100, ends before 150
            // and is skipped. Item 1 spans 100 to 200 and is placed at paddingLeft - 50, partly
            // off the left edge.
            boolean visible = w >= 0 && x + w > scrollX;
            // An unmeasured item needs a view even if it turns out to lie left of the window,
            // because its width is needed to place everything after it.
            if (w < 0 || visible) {
                View child = old.get(position);
                if (child != null) {
                    old.remove(position);
                } else {
                    child = obtainView(position);
                }
                // An exact height mode here makes match_parent items fill the padded height.
                measureItem(child, width, MeasureSpec.EXACTLY, height);
                w = child.getMeasuredWidth();
                widths.put(position, w);
                if (x + w > scrollX) {
                    addViewInLayout(child, -1, child.getLayoutParams(), true);
                    int childLeft = getPaddingLeft() + x - scrollX;
                    int childTop = getPaddingTop();
                    child.layout(childLeft, childTop, childLeft + w, childTop + child.getMeasuredHeight());
                    shown.put(position, child);
                } else {
                    // Measured but left of the window: the width stays cached and the view goes
                    // back for reuse.
                    recycled.add(child);
                }
            }
            x += w;
        }
        // Old views not taken in the loop are out of the window now.
        for (int i = 0; i < old.size(); i++) {
            recycled.add(old.valueAt(i));
        }
        // The loop ran out of items rather than space, so the total width is known. Example: total
        // 500 and visible width 300 give maxX 200; a row narrower than the view gives 0.
        if (position >= count) {
            // Every item is measured: the end of the row is known.
            maxX = Math.max(0, x - width);
            if (scrollX > maxX) {
                scrollX = maxX;
                // When the data has shrunk, the offset is pulled back and a further layout places
                // the items again.
                requestLayout();
            }
        }
    }
}
