/*
 * Makes the status bar a black overlay with the given alpha and lets the layout draw beneath it,
 * optionally pushing one view down by the status bar height so the bar does not cover it.
 */
package com.velratra.wecan.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class StatusBarUtil {

    /**
     * 状态栏透明，内容顶到状态栏下；needOffsetView 下移一个状态栏高度
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        // The translucent flag is cleared and the bar-background flag added because
        // setStatusBarColor only takes effect with that combination, and it needs API 21 or
        // higher.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // statusBarAlpha runs 0–255, e.g. 0 gives a fully transparent bar and 255 solid black.
        activity.getWindow().setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (needOffsetView != null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Falls back to no offset when the system dimension is not found.
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            // Adds to the existing top margin, so calling this twice on the same view shifts it
            // twice; the view's layout params must support margins or the cast above throws.
            params.setMargins(params.leftMargin, params.topMargin + height, params.rightMargin, params.bottomMargin);
        }
    }
}
