package com.velratra.wecan.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;
import com.velratra.wecan.product.ProductTestBase;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Config;

/** The main screen's tabs, list rows and popups, as the browsing screens are reached. */
@Config(qualifiers = "h2000dp")
public abstract class BrowseTestBase extends ProductTestBase {

    /** The main screen as login opens it, switched to the tab with that title. */
    static MainActivity mainTab(String title) {
        MainActivity main = main();
        tap(main.findViewById(R.id.mainTabs), title);
        return main;
    }

    /** Taps the shown row of the list whose texts include the text. */
    static void clickRow(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (visibleTexts(row).contains(text)) {
                list.performItemClick(row, list.getPositionForView(row), 0);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + visibleTexts(list));
    }

    /** Taps the shown TextView with that text under the root (a tab bar, a dialog's or popup's view). */
    static void tap(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, found, text, 0);
        if (found.isEmpty()) {
            throw new AssertionError("no " + text + " in " + visibleTexts(root));
        }
        found.get(0).performClick();
    }

    /** The texts of the shown views with that id under the view, in layout order. */
    static List<String> texts(View view, int id) {
        List<View> found = new ArrayList<>();
        collect(view, found, null, id);
        List<String> out = new ArrayList<>();
        for (View v : found) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private static void collect(View view, List<View> found, String text, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && (text != null ? text.equals(((TextView) view).getText().toString()) : view.getId() == id)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found, text, id);
            }
        }
    }
}
