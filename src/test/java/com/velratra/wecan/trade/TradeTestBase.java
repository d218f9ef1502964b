package com.velratra.wecan.trade;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.velratra.wecan.AppTestBase;
import com.velratra.wecan.MainActivity;
import com.velratra.wecan.R;

import org.robolectric.annotation.Config;

/** Trading screens: the main tabs, list rows and popups, with frames drawn while waiting. */
@Config(qualifiers = "h1200dp")
public abstract class TradeTestBase extends AppTestBase {
    static final String A = "13800000001";
    static final String B = "13800000002";

    /** Logs in as the member with that phone (the seed's two members). */
    void loginAs(String phone) throws InterruptedException {
        login(phone, A.equals(phone) ? "123456" : "654321");
    }

    /** The page of the main screen's tab at position (from 0), once its texts include the given one. */
    static View mainTab(MainActivity main, int position, String shows) throws InterruptedException {
        ((ViewPager) main.findViewById(R.id.mainPager)).setCurrentItem(position, false);
        String tag = "android:switcher:" + R.id.mainPager + ":" + position;
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        View page = main.getSupportFragmentManager().findFragmentByTag(tag).getView();
        waitFor(() -> visibleTexts(page).contains(shows));
        return page;
    }

    static View row(Activity screen, String text) throws InterruptedException {
        return row(screen.getWindow().getDecorView(), text);
    }

    /** The shown list row whose texts include the text. */
    static View row(View screen, String text) throws InterruptedException {
        ListView list = screen.findViewById(R.id.listView);
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (visibleTexts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void tap(View screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** The trade with that id as the server holds it. */
    com.google.gson.JsonObject trade(int id) {
        return server.trades().stream().filter(t -> t.get("id").getAsInt() == id).findFirst().orElse(null);
    }
}
