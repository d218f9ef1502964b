/*
 * A ScrollView whose grandparent is kept from intercepting touches from press to release. The one
 * exception is a downward drag while the content is at its top, when touch handling is handed back
 * to the grandparent. scrollY, updated in onScrollChanged, supplies the at-top test.
 */
package com.velratra.wecan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class YsnowScrollView extends ScrollView {

    public float oldY;
    private int scrollY;


    public YsnowScrollView(Context context) {
        super(context);
    }

    public YsnowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YsnowScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                // oldY holds the press position, the baseline for the drag direction in later move
                // events.
                oldY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - oldY > 0&&scrollY==0) {
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            case MotionEvent.ACTION_UP:
                // Release blocks interception again, so a drag that handed touches back does not
                // leave that setting in place.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        scrollY = t;
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
