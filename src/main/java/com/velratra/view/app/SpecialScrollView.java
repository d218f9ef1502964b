/*
 * Records where each gesture goes down and, on moves, declines to intercept once the horizontal
 * travel exceeds both the system touch slop and the vertical travel, so a child keeps sideways
 * drags. In every other case ScrollView's own intercept logic decides.
 */
package com.velratra.view.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView that leaves sideways drags to its children (horizontal lists, pagers) and takes
 * only vertical ones.
 */
public class SpecialScrollView extends ScrollView {

    private float downX;
    private float downY;
    /**
     * Slop in pixels, already scaled for screen density.
     */
    private final int touchSlop;

    public SpecialScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SpecialScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SpecialScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Example with a slop of 16: dx 20 and dy 10 leave the move to the child; dx 20
                // and dy 30 go to ScrollView.
                if (dx > touchSlop && dx > dy) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
