/*
 * Draws consecutive integers min..max as rows, with the selected row in the middle and all rows
 * shifted by a pixel offset. Drags feed doScroll, which moves the offset and steps the current
 * item each time the offset passes half a row; flings and snaps run a Scroller whose positions
 * computeScroll turns into deltas for the same doScroll. When a gesture or fling ends, justify
 * animates the remaining offset back to 0 so a row sits centered. Listeners hear every change of
 * the current item.
 */
package com.velratra.wecan.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字滚轮: 显示 min..max 的整数(可加单位), 上下拖动或甩动选择, 停下时对齐到一项
 */
public class WheelView extends View {

    /**
     * 可见的行数(奇数, 中间一行为选中项)
     */
    private static final int VISIBLE_ITEMS = 5;

    private int minValue = 0;
    private int maxValue = 0;
    private String label = "";
    private boolean cyclic = false;
    private int currentItem = 0;

    /**
     * 内容相对当前项的偏移(像素), 正数表示向下拖动
     */
    private float offset = 0;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private int itemHeight;

    private final Scroller scroller;
    /**
     * Last Scroller y read in computeScroll, reset to 0 when a fling or snap starts, so only the
     * change per frame reaches doScroll.
     */
    private int lastScrollY;
    /**
     * True while the Scroller runs a snap from justify rather than a fling.
     */
    private boolean justifying = false;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        textPaint.setColor(0xFF999999);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF333333);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
    }

    /**
     * 文字大小(像素), 行高随之变化
     */
    public void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        centerPaint.setTextSize(textSize);
        // Row height is twice the text size; requestLayout follows because the measured height
        // depends on it.
        itemHeight = textSize * 2;
        requestLayout();
        invalidate();
    }

    /**
     * 数值范围
     */
    public void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        // A max below min is raised to min, so there is always at least one item.
        this.maxValue = Math.max(minValue, maxValue);
        // 范围变小时停在最后一项(循环滚轮也不回绕)
        if (currentItem > getItemsCount() - 1) {
            // Cyclic is off for this one call so the index is clamped, not wrapped: item 30 in a
            // 28-item range becomes 27, where wrapping would give 2.
            boolean wasCyclic = cyclic;
            cyclic = false;
            setCurrentItem(getItemsCount() - 1);
            cyclic = wasCyclic;
        }
        invalidate();
    }

    /**
     * 数值后面的单位, 如"年"
     */
    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    /**
     * 是否首尾相接
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getItemsCount() {
        // E.g. 1900..2100 gives 201 items.
        return maxValue - minValue + 1;
    }

    /**
     * 当前项的序号(0 对应 minValue)
     */
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 当前项的数值
     */
    public int getCurrentValue() {
        return minValue + currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (cyclic) {
            // Wraps negatives too: index -1 with 12 items gives ((-1 % 12) + 12) % 12 = 11.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        // Listeners fire only on a real change and receive item indexes, not values.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit, the wheel is as wide as four digits plus the label.
            width = (int) textPaint.measureText("0000" + label) + getPaddingLeft() + getPaddingRight();
        }
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // One extra row above and below the five visible ones, so rows sliding in while the offset
        // is not zero are drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        int count = getItemsCount();
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float itemCenter = centerY + i * itemHeight + offset;
            // A row counts as selected while its center is within half a row of the middle, so the
            // dark paint moves with a drag.
            Paint paint = Math.abs(itemCenter - centerY) < itemHeight / 2f ? centerPaint : textPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so this puts the text's vertical middle on itemCenter.
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2;
            canvas.drawText((minValue + index) + label, centerX, baseline, paint);
        }
        // 选中行的上下两条线
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemHeight == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    // A touch stops a running fling or snap, leaving the offset where it is.
                    scroller.forceFinished(true);
                }
                justifying = false;
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over vertical drags on the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                doScroll(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Only a fast release flings; a slow release or a cancel snaps to the nearest row.
                if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
                    lastScrollY = 0;
                    // The bounds are huge so the Scroller does not cut the fling short; the ends
                    // of a non-cyclic list are handled in computeScroll.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    /**
     * 内容移动dy像素; 每移过一行当前项变化一次, 非循环时到头停止
     */
    private void doScroll(float dy) {
        offset += dy;
        // Dragging down shows earlier numbers, so a positive offset steps the item back. The loops
        // allow several rows per call: itemHeight 60, offset 0 and dy 100 give 100, then 40 at
        // item-1, then -20 at item-2.
        while (offset > itemHeight / 2f) {
            if (!cyclic && currentItem == 0) {
                // At a non-cyclic end the offset stops at half a row.
                offset = Math.min(offset, itemHeight / 2f);
                break;
            }
            offset -= itemHeight;
            setCurrentItem(currentItem - 1);
        }
        while (offset < -itemHeight / 2f) {
            if (!cyclic && currentItem == getItemsCount() - 1) {
                offset = Math.max(offset, -itemHeight / 2f);
                break;
            }
            offset += itemHeight;
            setCurrentItem(currentItem + 1);
        }
        invalidate();
    }

    /**
     * 对齐到当前项
     */
    private void justify() {
        // Under a pixel it snaps at once without animating.
        if (Math.abs(offset) < 1) {
            offset = 0;
            invalidate();
            return;
        }
        justifying = true;
        lastScrollY = 0;
        // Scrolls by -offset over 200 ms; computeScroll hands the steps to doScroll, bringing the
        // offset to about 0.
        scroller.startScroll(0, 0, 0, (int) -offset, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            doScroll(delta);
            if (scroller.isFinished()) {
                if (justifying) {
                    justifying = false;
                    // Clears what integer rounding left of the offset.
                    offset = 0;
                    invalidate();
                } else {
                    justify();
                }
            } else if (!justifying && !cyclic && delta != 0
                    && ((currentItem == 0 && delta > 0) || (currentItem == getItemsCount() - 1 && delta < 0))
                    && Math.abs(offset) >= itemHeight / 2f) {
                // 甩到头了
                scroller.forceFinished(true);
                justify();
            } else {
                // Requests the next frame so computeScroll runs again.
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * 选中项变化的监听
     */
    public interface OnWheelChangedListener {
        /**
         * oldValue and newValue are item indexes from 0; the numbers shown are minValue plus
         * these.
         */
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }
}
