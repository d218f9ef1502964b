package com.velratra.wecan.money;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velratra.view.sliding.AuTopTabView;
import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.R;

/** Taps and reads of the tabbed, paged lists of the money and partner screens. */
final class MoneyScreens {

    private MoneyScreens() {
    }

    /** Taps the tab at the index of the screen's top tab bar. */
    static void tab(Activity screen, int index) {
        ((AuTopTabView) screen.findViewById(R.id.topTabView)).getmTabLayout().getChildAt(index).performClick();
    }

    /** The list on the page that shows (the other tabs' lists are off the screen), or null while it loads. */
    static ListView shownList(Activity screen) {
        return (ListView) AppTestBase.find(screen.getWindow().getDecorView(), v -> v instanceof ListView && v.getGlobalVisibleRect(new Rect()));
    }

    /** The rows the shown list holds, its pull header, usable-count header and load-more footer aside. */
    static int rows(Activity screen) {
        ListView list = shownList(screen);
        return list == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the view showing the text, e.g. the list's "查看更多" footer. */
    static void tap(View root, String text) {
        View found = AppTestBase.find(root, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
        if (found == null) {
            throw new AssertionError("nothing shows " + text);
        }
        found.performClick();
    }
}
