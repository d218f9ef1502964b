/*
 * Puts an AuTitleBar above each page layout. onCreate makes the bar, and setAbContentView(int)
 * wraps the inflated layout under it. That call, setTitle and setRightView therefore all need this
 * class's onCreate to have run first.
 */
package com.velratra.wecan;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.velratra.titlebar.AuTitleBar;

/**
 * 带标题栏的页面：标题栏在上，页面布局在下
 */
public class TitleBaseActivity extends BaseActivity {
    public AuTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new AuTitleBar(this);
    }

    @Override
    public void setAbContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The layout is inflated unattached, then added with zero height and weight 1, so the page
        // fills all the height the bar leaves.
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setAbContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleBar.setTitleText(title);
    }

    public void setRightView(View view) {
        titleBar.clearRightView();
        titleBar.addRightView(view);
    }
}
