/*
 * A WebView that decides, for each gesture, whether its grandparent may take over touches.
 * Interception is blocked on press and on release, and allowed again only when the finger moves
 * down while the page is scrolled to the top. onScrollChanged keeps scrollY current for that
 * check.
 */
package com.velratra.wecan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class YWebView extends WebView {

    public float oldY;
    private int scrollY;


    public YWebView(Context context) {
        super(context);
    }

    public YWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Needs at least two ancestors, because getParent().getParent() is the view whose
                // interception is switched.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                oldY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // A positive difference means the finger has moved down since the press.
                if (ev.getY() - oldY > 0&&scrollY==0) {
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            case MotionEvent.ACTION_UP:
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
