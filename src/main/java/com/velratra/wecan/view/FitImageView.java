/*
 * Measures to the full width offered and derives the height from the drawable's aspect ratio,
 * capped by getMaxHeight.
 */
package com.velratra.wecan.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按宽度铺满、高度随图片比例的图片（晒单详情的大图）；高度不超过 setMaxHeight 给的值
 */
public class FitImageView extends ImageView {

    public FitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // E.g. width 1080 and an 800x600 image give 1080 * 600 / 800 = 810; the height spec is
        // ignored.
        int height = Math.min(width * d.getIntrinsicHeight() / d.getIntrinsicWidth(), getMaxHeight());
        setMeasuredDimension(width, height);
    }
}
