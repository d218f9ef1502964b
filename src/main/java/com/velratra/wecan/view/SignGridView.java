/*
 * A GridView that lays out every row at full height instead of scrolling on its own, for use
 * inside a scrolling parent.
 */
package com.velratra.wecan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class SignGridView extends GridView {

    public SignGridView(Context context) {
        super(context);
    }

    public SignGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        // AT_MOST with a huge size lets the grid take all the height it needs. The shift keeps
        // that size within the bits a MeasureSpec reserves for size.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 3, View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
