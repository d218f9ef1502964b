package com.velratra.wecan.view.slidedetails;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two pages stacked vertically, each as tall as this layout: the first child (the front page) is
 * shown, and the second (the details) lies below it. smoothOpen slides the details up into view,
 * smoothClose slides back. Pulling up at the end of the front page opens, pulling down at the top
 * of the details closes.
 */
public class SlideDetailsLayout extends ViewGroup {

	private static final long DURATION = 300;

	private final int touchSlop;
	/** How far the pages are moved up: 0 shows the front page, the height shows the details. */
	private int offset;
	private boolean open;
	private float downY;
	/** Whether the current gesture has already opened or closed the details. */
	private boolean slid;
	private ValueAnimator animator;

	public SlideDetailsLayout(Context context) {
		this(context, null);
	}

	public SlideDetailsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public boolean isOpen() {
		return open;
	}

	public void smoothOpen(boolean smooth) {
		open = true;
		slideTo(getMeasuredHeight(), smooth);
	}

	public void smoothClose(boolean smooth) {
		open = false;
		slideTo(0, smooth);
	}

	private void slideTo(int target, boolean smooth) {
		if (animator != null) {
			animator.cancel();
		}
		if (!smooth) {
			setOffset(target);
			return;
		}
		animator = ValueAnimator.ofInt(offset, target).setDuration(DURATION);
		animator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
		animator.start();
	}

	private void setOffset(int value) {
		offset = value;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		if (open && offset != height && (animator == null || !animator.isRunning())) {
			offset = height;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			int top = i * height - offset;
			getChildAt(i).layout(0, top, r - l, top + height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() < 2) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				slid = false;
				return false;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				View page = getChildAt(open ? 1 : 0);
				if (!open && dy < -touchSlop && !canScrollUpward(page)) {
					smoothOpen(true);
					slid = true;
					return true;
				}
				if (open && dy > touchSlop && !canScrollDownward(page)) {
					smoothClose(true);
					slid = true;
					return true;
				}
				return false;
			default:
				return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !slid) {
			onInterceptTouchEvent(event);
		}
		return true;
	}

	/** Whether the page (or a view inside it) can still scroll to show more below. */
	private static boolean canScrollUpward(View view) {
		if (view.canScrollVertically(1)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == VISIBLE && canScrollUpward(child)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether the page (or a view inside it) can still scroll back up. */
	private static boolean canScrollDownward(View view) {
		if (view.canScrollVertically(-1)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == VISIBLE && canScrollDownward(child)) {
					return true;
				}
			}
		}
		return false;
	}
}
