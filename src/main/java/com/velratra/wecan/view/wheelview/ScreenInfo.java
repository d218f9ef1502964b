/*
 * Reads the default display's height in pixels once, when built from an Activity, and returns that
 * stored value.
 */
package com.velratra.wecan.view.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenInfo {

    private final int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
    }

    /**
     * 屏幕高度(像素)
     */
    public int getHeight() {
        return height;
    }
}
