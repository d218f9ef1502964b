package com.velratra.wecan.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;

import org.robolectric.annotation.Config;

/** The main screen's tabs and popups, with frames drawn while waiting. */
@Config(qualifiers = "h1200dp")
public abstract class HomeTestBase extends AppTestBase {
    static final String A = "13800000001";

    /** The page of the tab now shown, once its texts include the given one. */
    static View shownTab(MainActivity main, String shows) throws InterruptedException {
        ViewPager pager = main.findViewById(R.id.mainPager);
        String tag = "android:switcher:" + R.id.mainPager + ":" + pager.getCurrentItem();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null
                && visibleTexts(main.getSupportFragmentManager().findFragmentByTag(tag).getView()).contains(shows));
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Taps the tab titled so on the bar and answers its page once it shows the text. */
    static View tab(MainActivity main, String title, String shows) throws InterruptedException {
        ViewGroup tabs = main.findViewById(R.id.mainTabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        return shownTab(main, shows);
    }
}
